package com.telrazo.agent;

import static org.junit.Assert.assertEquals;

import com.telrazo.agent.base.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J01: with a stored phone and password, the start signs in by itself and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void aStoredPasswordSignsInAndOpensTheMainScreen() {
        AgentTestSupport.signIn(AgentTestSupport.MAIN_PHONE);
        assertEquals(AgentTestSupport.MAIN_PHONE, AppContext.getContext().getModel().getAgentmobile());
        MainActivity main = AgentTestSupport.startNext(MainActivity.class);
        AgentTestSupport.waitFor(() -> !AgentTestSupport.texts(main.getWindow().getDecorView()).isEmpty());
        System.out.println(AgentTestSupport.texts(main.getWindow().getDecorView()));
    }
}
