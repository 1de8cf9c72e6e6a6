package com.welvevan.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.welvevan.R;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import servers.StubServer;

/** Drives the app as its users and its host do: the stub server, the main looper, the screens as the app opens them. */
final class AppDriver {
    private static StubServer server;

    /** Starts the stub server once for the tests and points the app's http at it, as the README's start command does. */
    static StubServer start() throws IOException {
        if (server == null) {
            server = new StubServer(0, StubServer.DATA);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /** Runs the main looper until the condition holds, while the app's http threads answer. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The main screen with the storage permission already granted, so that it checks for an update at once. */
    static MainActivity grantedMainActivity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a game's icon in the main screen's grid and opens the function screen it asks for. */
    static ActivityController<FunctionActivity> openGame(int index) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.game_ry);
        grid.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.game_item_iv).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        shadowOf(main).clearNextStartedActivities();
        return Robolectric.buildActivity(FunctionActivity.class, intent).setup();
    }

    /** Taps a function in the function screen's list. */
    static void tapFunction(FunctionActivity screen, String key) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.check_sc);
        for (int i = 0; i < screen.vipList.size(); i++) {
            if (screen.vipList.get(i).getKey().equals(key)) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no function " + key);
    }
}
