package com.welvevan.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.welvevan.BaseActivity;
import com.welvevan.R;
import com.welvevan.util.AppUtil;
import com.welvevan.util.HttpUtil;

public class InitActivity extends BaseActivity {
    private final int jumpMessage =5;

    private void jumpAfterDelay(long delayMillis) {
        if (delayMillis <= 0) {
            Intent intent = new Intent(this, MainActivity.class);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            startActivity(intent);
            finish();
        } else {
            handler.sendEmptyMessageDelayed(jumpMessage, delayMillis);
        }
    }
    @Override
    public String getDeviceIdentifier(){
        String deviceId= Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        if(AppUtil.isEmpty(deviceId)||deviceId.equals("9774d56d682e549c")){
            deviceId=Build.SERIAL;
        }
        return deviceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        String url="http://stats.service.example/tj/install?device="+this.getDeviceIdentifier()+"&channel="+AppUtil.getMetaData(this,"ASSIST_FROM");
        HttpUtil.get(url, new HttpUtil.Callback<String>() {
            @Override
            public void onSucceed(String response) {
                System.out.print("success");
            }

            @Override
            public void onFailure(Exception e) {
                System.out.print("error");
            }
        });

        long currentTime = System.currentTimeMillis();
        jumpAfterDelay(2000 - (System.currentTimeMillis() - currentTime));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(jumpMessage);
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case jumpMessage: {
                    Intent intent = new Intent(InitActivity.this, MainActivity.class);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    startActivity(intent);
                    finish();
                    break;
                }
            }
        }
    };
}
