/*
 * Runs the automatic sign-in with the main phone and checks the stored model and the screen that
 * follows. It also checks that destroying the splash screen before its delayed sign-in answers
 * leaves no model and no started screen.
 */
package com.telrazo.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telrazo.agent.base.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** With a stored phone and password, the start signs in by itself and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void aStoredPasswordSignsInAndOpensTheMainScreen() {
        AgentTestSupport.signIn(AgentTestSupport.MAIN_PHONE);
        assertEquals(AgentTestSupport.MAIN_PHONE, AppContext.getContext().getModel().getAgentmobile());
        MainActivity main = AgentTestSupport.startNext(MainActivity.class);
        // Polls until the main screen has drawn some text, which needs its first answers to have
        // arrived.
        AgentTestSupport.waitFor(() -> !AgentTestSupport.texts(main.getWindow().getDecorView()).isEmpty());
        System.out.println(AgentTestSupport.texts(main.getWindow().getDecorView()));
    }

    @Test
    public void leavingTheStartWhileItSignsInOpensNoScreen() throws Exception {
        AgentTestSupport.signIn(AgentTestSupport.MAIN_PHONE);
        // Forgets the static state signIn left and empties the queue of started activities, so
        // only what the new splash screen does is observed.
        AgentTestSupport.newProcess();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The sign-in starts 500 ms after the start; the user leaves before its answers come.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        splash.pause().stop().destroy();
        // Thirty rounds of 100 ms on both the looper clock and real time, three seconds in all,
        // let answers from background threads arrive and their posted callbacks run.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Neither a model nor a started screen may appear once the splash screen is destroyed.
        assertNull(AppContext.getContext().getModel());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
