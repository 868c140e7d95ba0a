package org.cocos2dx.lua;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.SdkBackend;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.Permission;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The host's part for the tests: the backend stand-in, the game's activity, waits and the Lua log. */
public final class GameHarness {
	private static SdkBackend backend;

	/** Starts the backend stand-in once, where the app's settings point. */
	public static SdkBackend backend() throws IOException {
		ShadowLog.stream = System.out;
		if (backend == null) {
			Properties settings = new Properties();
			try (InputStream in = new FileInputStream("src/main/assets/init_params.properties")) {
				settings.load(in);
			}
			backend = SdkBackend.start(new URL(settings.getProperty("baseUrl")).getPort(),
					settings.getProperty("dwSecret"));
		}
		backend.lines.clear();
		return backend;
	}

	public static AppActivity startGame() throws IOException {
		backend();
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** Runs the main looper until the condition holds, for up to 10 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	public static boolean backendSaw(String part) {
		synchronized (backend.lines) {
			return backend.lines.stream().anyMatch(line -> line.contains(part));
		}
	}

	/** Whether Lua received this call, e.g. "call 7 \"\"" or "global quitUser". */
	public static boolean luaGot(String call) {
		return ShadowLog.getLogsForTag("Lua").stream().anyMatch(log -> log.msg.startsWith(call));
	}

	/** Runs the action, which must ask for System.exit; the exit is stopped. */
	@SuppressWarnings("removal")
	public static void expectExit(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			fail("System.exit was not asked for");
		} catch (SecurityException e) {
			assertTrue(e.getMessage().startsWith("exit"));
		} finally {
			System.setSecurityManager(before);
		}
	}
}
