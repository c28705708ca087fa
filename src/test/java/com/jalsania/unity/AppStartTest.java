/*
 * Two tests launch the app through a Phone built with false and check the game side of start-up.
 * The first checks that the game activity is on top and registered with NativeManager, and that
 * the first message the game gets is the SDK init. The second checks that a direct interceptExit
 * call and a back key press end with the same key_intercept_exit message.
 */
package com.jalsania.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalsania.bridge.NativeManager;
import com.jalsania.play.Phone;
import com.jalsania.wrap.OneSDKWrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AppStartTest {

    @Test
    public void launcherOpensTheGameWhichAnswersAGameCall() {
        Phone phone = new Phone(false).launch();

        assertTrue(phone.top() instanceof MainActivity);
        assertSame(phone.top(), NativeManager.getActivity());
        // Index 0 is the oldest message the game received and size - 1 the newest, so this pins
        // the init message as the first one sent after launch.
        assertTrue(phone.messages.get(0).contains("\"msgkey\":\"key_sdk_init\""));

        OneSDKWrap.interceptExit();
        assertEquals("{\"msgkey\":\"key_intercept_exit\",\"statusCode\":0}", phone.messages.get(phone.messages.size() - 1));
    }

    @Test
    public void backKeyOnTheGameIsHandedToTheGame() {
        Phone phone = new Phone(false).launch();
        // The transition is hidden and posted work given 100 ms before back is pressed. The back
        // key must then reach the game as an exit message while MainActivity stays on top.
        OneSDKWrap.hideTransition("");
        phone.idle(100);
        phone.back();

        assertEquals("{\"msgkey\":\"key_intercept_exit\",\"statusCode\":0}", phone.messages.get(phone.messages.size() - 1));
        assertTrue(phone.top() instanceof MainActivity);
    }
}
