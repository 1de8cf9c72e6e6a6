package com.welvevan.activity;

import static com.welvevan.activity.AppDriver.openGame;
import static com.welvevan.activity.AppDriver.tapFunction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welvevan.BaseApplication;
import com.welvevan.R;
import com.welvevan.account.VipInfo;
import com.welvevan.util.PrefsHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The function screen and its list of VIP functions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class FunctionScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static boolean flag(String game, String key) {
        return PrefsHelper.getBoolean(RuntimeEnvironment.getApplication(), game, key, false);
    }

    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void firstStartActivates_thenNeedsANicknameAndAFunction_runsAndStops_andKeepsTheNickname() {
        BaseApplication.runningCount = 0;
        ActivityController<FunctionActivity> controller = openGame(0);
        FunctionActivity screen = controller.get();
        assertEquals("刺激战场", ((TextView) screen.findViewById(R.id.game_name_tv)).getText().toString());
        TextView unlock = screen.findViewById(R.id.unlock_function_tv);
        assertEquals("激活脚本", unlock.getText().toString());
        unlock.performClick();
        assertEquals("开启辅助", unlock.getText().toString());

        unlock.performClick();
        assertEquals("请填写游戏ID！", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edit_id)).setText("player01");
        unlock.performClick();
        assertEquals("请开通功能！", ShadowToast.getTextOfLatestToast());

        PrefsHelper.setFlag(app, "cjzc", "aim_type", true);
        unlock.performClick();
        assertEquals("关闭辅助", unlock.getText().toString());
        assertEquals(1, BaseApplication.runningCount);
        assertEquals("辅助服务已开启", shadowOf(notification()).getContentText());
        Intent reopen = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(FunctionActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals("cjzc", reopen.getStringExtra("game"));

        unlock.performClick();
        assertEquals("开启辅助", unlock.getText().toString());
        assertEquals(0, BaseApplication.runningCount);
        assertEquals("辅助服务已关闭", shadowOf(notification()).getContentText());

        // another game still runs: stopping this one leaves the running notification
        BaseApplication.runningCount = 1;
        unlock.performClick();
        unlock.performClick();
        assertEquals(1, BaseApplication.runningCount);
        assertEquals("辅助服务已开启", shadowOf(notification()).getContentText());

        controller.pause().stop().destroy();
        FunctionActivity again = Robolectric.buildActivity(FunctionActivity.class, reopen).setup().get();
        assertEquals("刺激战场", ((TextView) again.findViewById(R.id.game_name_tv)).getText().toString());
        assertEquals("player01", ((EditText) again.findViewById(R.id.edit_id)).getText().toString());
    }

    @Test
    public void listShowsSavedStateAndANotOwnedFunctionOpensPurchase() {
        PrefsHelper.setFlag(app, "qjcj", "god_type", true);
        FunctionActivity screen = openGame(1).get();
        RecyclerView list = screen.findViewById(R.id.check_sc);
        List<VipInfo> vips = screen.vipList;
        for (int i = 0; i < vips.size(); i++) {
            CheckBox box = (CheckBox) list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(vips.get(i).getName(), box.getText().toString());
            assertEquals(vips.get(i).getKey().equals("god"), box.isChecked());
        }

        tapFunction(screen, "aim");
        Intent purchase = shadowOf(screen).getNextStartedActivity();
        assertEquals(OpenFunActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("aim", vips.get(purchase.getIntExtra("index", -1)).getKey());
        assertEquals("aim", purchase.getStringExtra("type"));
        assertEquals("提高瞄准精度", purchase.getStringExtra("type_c"));
        assertEquals("qjcj", purchase.getStringExtra("game"));
        assertEquals(vips.size(), ((List<?>) purchase.getSerializableExtra("viplist")).size());
        assertFalse(flag("qjcj", "aim_type"));
    }

    @Test
    public void ownedFunctionsToggle_svipTogglesAllButMystery_mysteryMakesEveryOneToggle() {
        FunctionActivity screen = openGame(2).get();
        PrefsHelper.setFlag(app, "hyxd", "aim", true);
        tapFunction(screen, "aim");
        assertTrue(flag("hyxd", "aim_type"));
        tapFunction(screen, "aim");
        assertFalse(flag("hyxd", "aim_type"));

        PrefsHelper.setFlag(app, "hyxd", "svip", true);
        tapFunction(screen, "svip");
        for (VipInfo vip : screen.vipList) {
            assertEquals(vip.getKey(), !vip.getKey().equals("mystery"), flag("hyxd", vip.getKey() + "_type"));
        }
        tapFunction(screen, "mystery");
        assertEquals(OpenFunActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(flag("hyxd", "mystery_type"));

        PrefsHelper.setFlag(app, "hyxd", "mystery", true);
        tapFunction(screen, "mystery");
        assertTrue(flag("hyxd", "mystery_type"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
