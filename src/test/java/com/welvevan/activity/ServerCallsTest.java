/*
 * Drives the app's screens under Robolectric against the local StubServer and checks both what
 * reaches the server and what the app does with its answers. Before each test, startServer takes
 * the StubServer that AppDriver.start returns. The tests then read its installs and feedback
 * lists, or point its data folder at a temporary folder and restore the old one in a finally block
 * so that later tests see the usual files. Work the app posts to the main thread runs only when
 * the main looper is idled, so the tests idle it after clicks and use waitFor for answers that
 * arrive from other threads.
 */
package com.welvevan.activity;

import static com.welvevan.activity.AppDriver.grantedMainActivity;
import static com.welvevan.activity.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.welvevan.BaseApplication;
import com.welvevan.R;
import com.welvevan.account.Account;
import com.welvevan.util.AppUtil;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servers.StubServer;

/** The screens that call the servers, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.start();
    }

    @Test
    public void splashReportsTheInstallWithDeviceIdAndChannel() throws Exception {
        // The fixed ANDROID_ID gives the install report a known device value. The check below
        // looks for it in the [device, channel] pairs the stub records from the /tj/install query.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f1d2c3b4a");
        Robolectric.buildActivity(InitActivity.class).setup();
        waitFor(() -> server.installs.stream().anyMatch(i -> i[0].equals("5f1d2c3b4a") && i[1].equals("official")));
    }

    @Test
    public void updateInfoIsAppliedAndConfirmDownloadsAndInstallsTheApk() throws Exception {
        MainActivity main = grantedMainActivity();
        // The update answer arrives asynchronously, so the test waits until the update AlertDialog
        // is actually showing. By then the config answer is expected to be in BaseApplication's
        // static fields.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(BaseApplication.qqPayEnabled && BaseApplication.wechatPayEnabled && BaseApplication.alipayPayEnabled);
        assertFalse(BaseApplication.appWechatPayEnabled);
        assertTrue(BaseApplication.showWechatRiskNotice);
        assertEquals(8.5f, BaseApplication.qqDiscount, 0f);
        assertEquals(9.0f, BaseApplication.wechatDiscount, 0f);
        assertEquals(8.0f, BaseApplication.alipayDiscount, 0f);
        assertEquals("400-800-6688", BaseApplication.phone);
        assertEquals("800012345", BaseApplication.serviceQq);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("版本升级", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("1. 新增游戏专区\n2. 修复已知问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The click posts work to the main looper, and idling runs it, so the ProgressDialog is
        // the latest dialog when it is read below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        ShadowActivity shadow = shadowOf(main);
        // The download runs off the main thread, so the test waits for the install Intent to be
        // started instead of asserting at once.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent install = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.welvevan.fileprovider/download/welvevan_official.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Progress is counted in whole kilobytes: the stub apk's byte count divided by 1024 and
        // truncated, so 2,500,000 bytes gives 2441. Max and progress being equal means the
        // download ran to the end.
        int kb = (int) (Files.size(StubServer.DATA.resolve("app.apk")) / 1024);
        assertEquals(kb, progress.getMax());
        assertEquals(kb, progress.getProgress());
    }

    @Test
    public void cancelOnAForcedUpdateClosesTheApp_aNotForcedOneCanBeDismissed() throws Exception {
        MainActivity main = grantedMainActivity();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // On a forced update the negative button is expected to finish MainActivity, not just
        // close the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());

        Path optional = Files.createTempDirectory("optional-update");
        // The replace matches the exact text "isForce": true with one space. If the data file is
        // formatted any other way, nothing changes and the second dialog stays forced.
        Files.write(optional.resolve("up_date.json"), new String(Files.readAllBytes(server.data.resolve("up_date.json")), "UTF-8")
                .replace("\"isForce\": true", "\"isForce\": false").getBytes("UTF-8"));
        Path data = server.data;
        try {
            // StubServer.data is volatile, so the stub's handler threads read this folder on their
            // next request. The finally block puts the original back even when an assertion fails.
            server.data = optional;
            MainActivity other = grantedMainActivity();
            // The dialog is compared by identity with the first one, so the wait cannot end on the
            // forced dialog from above.
            waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog notForced = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, notForced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            notForced.onBackPressed();
            assertFalse(notForced.isShowing());
            assertFalse(other.isFinishing());
        } finally {
            server.data = data;
        }
    }

    @Test
    public void answerThatIsNotJsonOrMissingBreaksNothing() throws Exception {
        Path bad = Files.createTempDirectory("bad-answers");
        Files.write(bad.resolve("up_date.json"), "<html>busy</html>".getBytes());
        Path data = server.data;
        try {
            server.data = bad;
            MainActivity main = grantedMainActivity();
            // When nothing should happen there is no event to wait for. The test lets about a
            // second pass (50 × 20 ms) and idles the main looper each time, so any posted callback
            // has run before the checks.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNull(ShadowDialog.getLatestDialog());
            assertFalse(main.isFinishing());

            // With the file gone, the stub answers 404, and the stub OkHttpUtils sends any non-2xx
            // answer to onError. That path is expected to show the failure toast.
            Files.delete(bad.resolve("up_date.json"));
            grantedMainActivity();
            waitFor(() -> "获取服务器更新信息失败".equals(ShadowToast.getTextOfLatestToast()));
            // The dialog is still null because neither the bad answer nor the 404 is expected to
            // open one.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            server.data = data;
        }
    }

    @Test
    public void deniedStoragePermissionOpensAppSettingsAndCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The test answers both requested permissions as denied. The activity is then expected to
        // open its own settings page and finish.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("应用缺少必要的权限！请点击权限，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.welvevan", settings.getData().toString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void vipCatalogueStartsWithTheDefaultsAndTakesTheServersList() throws Exception {
        // The 14 default entries are there straight after init, before any answer. The wait ends
        // when the list has grown to the server's 15 entries, with svip first at 38.8.
        AppUtil.init();
        assertEquals(14, Account.getInstance().getVipInfo().size());
        waitFor(() -> Account.getInstance().getVipInfo().size() == 15);
        assertEquals("svip", Account.getInstance().getVipInfo().get(0).getKey());
        assertEquals(38.8, Account.getInstance().getVipInfo().get(0).getPrice(), 0);
    }

    @Test
    public void feedbackSendsPhoneAndContentThenCloses_butNotWhenEmptyOrNotSent() throws Exception {
        QuestionFeedbackActivity activity = Robolectric.buildActivity(QuestionFeedbackActivity.class).setup().get();
        // The count is taken first, so the final check proves that exactly one feedback reached
        // the stub: the successful one. The refused and failed attempts must add nothing.
        int sent = server.feedback.size();
        ((EditText) activity.findViewById(R.id.feed_content_et)).setText("  ");
        activity.findViewById(R.id.feed_submit_bt).performClick();
        assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.feed_phone_et)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.feed_content_et)).setText("无法开启 & 闪退");
        // ServerSocket(0) binds a free port, and try-with-resources closes it at once. Pointing
        // http.proxyPort there makes the next connection fail, which exercises the "反馈失败" path.
        // The saved port is put back in the finally block.
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            activity.findViewById(R.id.feed_submit_bt).performClick();
            waitFor(() -> "反馈失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.isFinishing());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // With the proxy port restored, the same filled form is sent again and is expected to
        // succeed and finish the activity.
        activity.findViewById(R.id.feed_submit_bt).performClick();
        waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        assertEquals(sent + 1, server.feedback.size());
        String[] last = server.feedback.get(sent);
        assertEquals("13800138000", last[0]);
        assertEquals("无法开启 & 闪退", last[1]);
    }
}
