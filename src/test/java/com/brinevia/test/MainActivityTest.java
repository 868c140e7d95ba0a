/*
 * Builds the SDK's test screen against the test backend and presses its buttons in order. It
 * checks the login log, the user-centre toast, a debug-mode pay, the static role helpers, and that
 * the back key exits the process.
 */
package com.brinevia.test;

import static org.cocos2dx.lua.GameHarness.backend;
import static org.cocos2dx.lua.GameHarness.backendSaw;
import static org.cocos2dx.lua.GameHarness.expectExit;
import static org.cocos2dx.lua.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinevia.dragonsdk.DragonSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The SDK's test screen: login, user centre, pay (as debug), role helpers and the back key. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void testScreenDrivesTheSdk() throws Exception {
		backend();
		MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The buttons are the children of the first view in the content area, in order: login,
		// user centre, pay.
		LinearLayout buttons = (LinearLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// Setting up the screen turns debug mode on, which the pay then reports to the backend as
		// debug=1.
		assertTrue(DragonSDK.ISDEBUG);

		buttons.getChildAt(0).performClick();
		// A successful login shows up as an sdk_log line containing _0_.
		waitFor(() -> ShadowLog.getLogsForTag("sdk_log").stream().anyMatch(log -> log.msg.contains("_0_")));

		buttons.getChildAt(1).performClick();
		assertEquals("此功能暂未开放", ShadowToast.getTextOfLatestToast());

		buttons.getChildAt(2).performClick();
		waitFor(() -> ShadowLog.getLogsForTag("pay=>onFailure").size() == 1);
		assertTrue(backendSaw("debug=1") && backendSaw("extra=201405220312210000005370_20031"));

		MainActivity.createRole("1", "u", "r9", "Hero", "Server 1");
		waitFor(() -> backendSaw("event=create_role") && backendSaw("role_id=r9"));
		MainActivity.roleLevelUp("1", "r9", "Hero", "Server 1", "2");
		MainActivity.enterGame("1", "Server 1");

		// The back key must end the process; expectExit stops the exit and fails if none is asked
		// for.
		expectExit(() -> screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}
}
