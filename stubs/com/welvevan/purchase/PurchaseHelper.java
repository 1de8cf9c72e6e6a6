/*
 * Stand-in for the payment services (QQ Wallet, WeChat Pay, Alipay), which are not rebuilt here.
 * Every order is answered unpaid; only a test's own call to answerPaidForTest makes it answer "A001".
 */
package com.welvevan.purchase;

import android.app.Activity;

public class PurchaseHelper {
    public static final String PAID = "A001";
    public static final String UNPAID = "A002";
    private static boolean answerPaid;

    public interface PurchaseCallback {
        void onResult(String code, String message);
    }

    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public static void pay(Activity activity, PurchaseOrder order, PurchaseCallback callback) {
        String what = order.getPayMethod() + " " + order.getItemName() + " ¥" + order.getAmount();
        if (answerPaid) {
            callback.onResult(PAID, what + " 已支付");
        } else {
            callback.onResult(UNPAID, what + " 未支付");
        }
    }
}
