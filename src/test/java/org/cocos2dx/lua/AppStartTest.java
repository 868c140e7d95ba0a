/*
 * Checks the app's start. The Application must have set up the game-centre SDK, the splash must
 * open the game after its delay or cancel it when left early, and the game activity must start the
 * SDK, whose launch event the backend accepts. idleFor advances the main looper's clock and runs
 * the tasks that fall due.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.GameHarness.backendSaw;
import static org.cocos2dx.lua.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selvodex.sdk.OnlineApplication;

import java.io.IOException;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the host's part (backend stand-in, Application, splash, game activity) and the test of
 * process start, splash and game start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * Starts the test backend once before any test, so requests from the Application and the game
	 * have a server to answer them.
	 */
	@BeforeClass
	public static void host() throws IOException {
		GameHarness.backend();
	}

	@Test
	public void splashGivesWayToTheGameWhichStartsTheSdk() throws Exception {
		// 1. the Application has initialised the game-centre SDK with the channel's app id
		assertNotNull(OnlineApplication.appInfo);
		assertTrue(ShadowLog.getLogsForTag("sdk_log").stream()
				.anyMatch(log -> log.msg.contains("getChannelAppId():mi_app_2882303761")));

		// 2. splash, then AppActivity after 2 s, then the splash finishes 1 s later
		LauchActivity splash = Robolectric.buildActivity(LauchActivity.class).setup().get();
		assertNotNull(splash.findViewById(android.R.id.content));
		// At 1.9 s nothing has started yet; 0.2 s more passes the 2 s mark, and only then is
		// AppActivity started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(splash.isFinishing());

		// 3. the game activity starts the SDK: init reported, launch event accepted by the backend
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, next).setup();
		// The SDK's init logs the channel id mi_01 to sdk_log.
		assertTrue(ShadowLog.getLogsForTag("sdk_log").stream().anyMatch(log -> log.msg.contains("mi_01")));
		// The launch event is sent in the background, so the test waits for the backend to record
		// it and answer with code 0.
		waitFor(() -> backendSaw("event=launch") && backendSaw("\"code\":0"));
		// Runs the game through pause, stop, restart, resume and destroy, so each forwarded
		// lifecycle call is exercised.
		game.pause().stop().restart().resume().pause().stop().destroy();
	}

	@Test
	public void leavingTheSplashWithinTwoSecondsCancelsItsLaunch() {
		ActivityController<LauchActivity> splash = Robolectric.buildActivity(LauchActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Pausing and stopping after 1 s cancels the pending start: 2 more seconds pass the 2 s
		// mark with nothing started.
		splash.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		// Coming back schedules the start again. After 4 s exactly one start exists, as the second
		// read finds none.
		splash.restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void nextActivityOpensTheGameAtOnce() {
		LauchActivity splash = Robolectric.buildActivity(LauchActivity.class).create().get();
		// nextActivity starts the game at once, without the 2 s wait.
		splash.nextActivity();
		assertEquals(AppActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
