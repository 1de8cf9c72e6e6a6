package com.welvevan;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    public static Context appContext;
    //正在运行的辅助数
    public static int runningCount;
    //客服电话、客服QQ、本机IP
    public static String phone;
    public static String serviceQq;
    public static String localIp;
    //支付方式开关与折扣，由更新信息下发
    public static boolean qqPayEnabled;
    public static boolean wechatPayEnabled;
    public static boolean appWechatPayEnabled;
    public static boolean showWechatRiskNotice;
    public static boolean alipayPayEnabled;
    public static float qqDiscount;
    public static float wechatDiscount;
    public static float alipayDiscount;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
