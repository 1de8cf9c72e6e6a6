package com.welvevan.activity;

import static com.welvevan.activity.AppDriver.openGame;
import static com.welvevan.activity.AppDriver.tapFunction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welvevan.BaseApplication;
import com.welvevan.R;
import com.welvevan.account.VipInfo;
import com.welvevan.purchase.PurchaseHelper;
import com.welvevan.util.PrefsHelper;

import java.text.DecimalFormat;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The purchase screen, opened from a function not owned, and the payment stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class PurchaseTest {
    private double price;

    @Before
    public void payOptionsAsTheUpdateInfoSetsThem() {
        BaseApplication.qqPayEnabled = true;
        BaseApplication.wechatPayEnabled = true;
        BaseApplication.appWechatPayEnabled = false;
        BaseApplication.alipayPayEnabled = true;
        BaseApplication.showWechatRiskNotice = false;
        BaseApplication.qqDiscount = 8.5f;
        BaseApplication.wechatDiscount = 9.0f;
        BaseApplication.alipayDiscount = 8.0f;
    }

    @After
    public void paymentsUnpaidAgain() {
        PurchaseHelper.answerPaidForTest(false);
    }

    private OpenFunActivity openPurchase(String key) {
        FunctionActivity screen = openGame(0).get();
        for (VipInfo vip : screen.vipList) {
            if (vip.getKey().equals(key)) {
                price = vip.getPrice();
            }
        }
        tapFunction(screen, key);
        return Robolectric.buildActivity(OpenFunActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    private static String text(OpenFunActivity pay, int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    private static boolean flag(String key) {
        return PrefsHelper.getBoolean(RuntimeEnvironment.getApplication(), "cjzc", key, false);
    }

    @Test
    public void showsEachEnabledMethodWithItsDiscountedPrice() {
        OpenFunActivity pay = openPurchase("aim");
        DecimalFormat format = new DecimalFormat("##0.00");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.qq_ck).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.wei_ck).getVisibility());
        assertEquals(format.format(price * 0.8), text(pay, R.id.tv_price));
        assertEquals("限时8.0折", text(pay, R.id.tv_discount));
        pay.findViewById(R.id.qq_ck).performClick();
        assertEquals(format.format(price * 0.85), text(pay, R.id.tv_price));
        pay.findViewById(R.id.wei_ck).performClick();
        assertEquals(format.format(price * 0.9), text(pay, R.id.tv_price));

        BaseApplication.qqPayEnabled = false;
        BaseApplication.alipayDiscount = 10f;
        pay = openPurchase("aim");
        assertEquals(View.GONE, pay.findViewById(R.id.qq_ck).getVisibility());
        assertEquals(format.format(price), text(pay, R.id.tv_price));
        assertEquals(View.GONE, pay.findViewById(R.id.tv_discount).getVisibility());
    }

    @Test
    public void unpaidOrderUnlocksNothing() {
        OpenFunActivity pay = openPurchase("aim");
        pay.findViewById(R.id.tv_pay_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(flag("aim"));
        assertFalse(flag("aim_type"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void paidOrderUnlocksTheFunction_svipAllButMystery_mysteryAll_thenTheSpecialOffer() {
        PurchaseHelper.answerPaidForTest(true);
        OpenFunActivity pay = openPurchase("svip");
        pay.findViewById(R.id.tv_pay_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flag("svip"));
        for (VipInfo vip : pay.vipList) {
            assertEquals(vip.getKey(), !vip.getKey().equals("mystery"), flag(vip.getKey() + "_type"));
        }
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("10.8", ((TextView) offer.findViewById(R.id.tejia_price_tv)).getText().toString());

        pay = openPurchase("mystery");
        pay.findViewById(R.id.tv_pay_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flag("mystery"));
        assertTrue(flag("mystery_type"));
    }

    @Test
    public void wechatWithRiskNoticeShowsTheNoticeAndACountdownThatPays() {
        BaseApplication.showWechatRiskNotice = true;
        PurchaseHelper.answerPaidForTest(true);
        OpenFunActivity pay = openPurchase("aim");
        pay.findViewById(R.id.wei_ck).performClick();
        pay.findViewById(R.id.tv_pay_btn).performClick();
        AlertDialog notice = (AlertDialog) ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertEquals("由于游戏官方恶意举报，支付时会出现风险提示，请用户放心支付！", shadowOf(notice).getMessage().toString());
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(flag("aim"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(flag("aim"));
        assertTrue(flag("aim_type"));
        assertFalse(countdown.isShowing());
        assertTrue(pay.isFinishing());
    }
}
