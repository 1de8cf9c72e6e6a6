package com.welvevan.activity;

import static com.welvevan.activity.AppDriver.openGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.welvevan.BaseApplication;
import com.welvevan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen's contact buttons, the disclaimer and the help screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void contactButtonsShowThePhoneOpenQqChatFeedbackAndDisclaimer() {
        BaseApplication.phone = "400-800-6688";
        BaseApplication.serviceQq = "800012345";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.phone_iv).performClick();
        assertEquals("客服电话：400-800-6688", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.qq_iv).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", chat.getData().toString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.qq_iv).performClick();
        assertEquals("请检查是否安装QQ！", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        main.findViewById(R.id.question_iv).performClick();
        assertEquals(QuestionFeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.sign_iv).performClick();
        assertEquals(MianzeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disclaimerShowsTheServicePhoneAndBackCloses() {
        BaseApplication.phone = "400-800-6688";
        MianzeActivity disclaimer = Robolectric.buildActivity(MianzeActivity.class).setup().get();
        assertEquals("400-800-6688", ((TextView) disclaimer.findViewById(R.id.phone_tv)).getText().toString());
        disclaimer.findViewById(R.id.iv_back).performClick();
        assertTrue(disclaimer.isFinishing());
    }

    @Test
    public void functionScreensFeedbackIconOpensHelpAndBackCloses() {
        FunctionActivity screen = openGame(0).get();
        screen.findViewById(R.id.iv_feedback).performClick();
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        helpScreen.findViewById(R.id.iv_back).performClick();
        assertTrue(helpScreen.isFinishing());
    }
}
