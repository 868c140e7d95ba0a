/*
 * Drives the calls the game's Lua code makes on SDKU9, and DragonSDK's own API, against the test
 * backend in Robolectric. Each test checks what Lua received through the Lua log tag, what the
 * backend recorded, and which toasts and stored tokens result. Login finishes asynchronously, so
 * tests wait for the stored token before paying or reporting roles.
 */
package com.brinevia.dragonsdk;

import static org.cocos2dx.lua.GameHarness.backendSaw;
import static org.cocos2dx.lua.GameHarness.expectExit;
import static org.cocos2dx.lua.GameHarness.luaGot;
import static org.cocos2dx.lua.GameHarness.startGame;
import static org.cocos2dx.lua.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.brinevia.sdk.DeviceUuidFactory;
import com.brinevia.sdk.SDKCallbackListener;
import com.brinevia.sdk.pojo.Token;
import com.brinevia.util.other.SharedPrefUtil;
import com.selvodex.sdk.SDKU9;
import com.selvodex.sdk.SDKUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.lang.reflect.Field;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** What the game's Lua calls through SDKU9, and the SDK's API for other callers. */
@RunWith(RobolectricTestRunner.class)
public class LuaBridgeTest {
	private static final String EXPIRED = "登录已失效，请您重新登录后支付!";

	/** Lua login; returns the token that the SDK saved. */
	private static Token login(Context context, int funcId) throws InterruptedException {
		SDKU9.login(funcId);
		// SDKU9.login returns before the login completes, so this polls until a token is stored
		// and returns it. waitFor fails the test after about 10 s.
		waitFor(() -> SharedPrefUtil.getUserToken(context) != null);
		return SharedPrefUtil.getUserToken(context);
	}

	@Test
	public void luaLoginGetsUidTokenAndUuid() throws Exception {
		AppActivity game = startGame();
		// With a login result of -12, Lua is answered with an empty string. The finally restores 0
		// so that the following login can succeed.
		MiCommplatform.setLoginResult(-12);
		try {
			SDKU9.login(6);
		} finally {
			MiCommplatform.setLoginResult(0);
		}
		assertTrue(luaGot("call 6 \"\""));
		Token token = login(game, 7);
		String uuid = new DeviceUuidFactory(game).getDeviceUuid().toString();
		// Lua receives user id, token and device UUID joined by semicolons. The UUID matches a
		// fresh DeviceUuidFactory because both read the same saved id.
		assertTrue(luaGot("call 7 \"" + token.getUserId() + ";" + token.getToken() + ";" + uuid + "\""));
		assertTrue(luaGot("release 7"));
		waitFor(() -> backendSaw("event=login") && backendSaw("user_id=" + token.getUserId()));
	}

	@Test
	public void luaPayOrdersThenPaysThenCallsLua() throws Exception {
		AppActivity game = startGame();
		login(game, 7);
		MiCommplatform.setPayResult(0);
		try {
			// The backend must see quantity=2 and amount=6.0, so the 2.9 count arrives with its
			// fraction dropped, the 6 price is written as a float, and the game order travels as
			// extra.
			SDKU9.pay(8, "game-order-1", "gem", 2.9f, 6f, "p1");
			waitFor(() -> luaGot("call 8 \"\""));
		} finally {
			MiCommplatform.setPayResult(-18003);
		}
		assertTrue(backendSaw("amount=6.0") && backendSaw("quantity=2") && backendSaw("extra=game-order-1"));
		assertTrue(backendSaw("order_sn"));
	}

	@Test
	public void logoutEndsTheProcessAndUserCentreLogoutReachesLua() throws Exception {
		startGame();
		// logout asks for System.exit, which expectExit intercepts. logoutFromSDK then makes Lua's
		// global quitUser run.
		expectExit(() -> SDKU9.logout(3));
		SDKU9.getInstance().logoutFromSDK();
		assertTrue(luaGot("global quitUser"));
		// Clearing the log means the next assertion passes only if the user-centre logout callback
		// itself reaches Lua.
		ShadowLog.clear();
		DragonSDK.getInstance().mUserCenterCallback.onLogout();
		assertTrue(luaGot("global quitUser"));
	}

	@Test
	public void userCentreIsNotOpenYet() throws Exception {
		startGame();
		SDKU9.enterUserCenter(4);
		assertEquals("此功能暂未开放", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void roleReportsReachStatisticsAndKeepTheRole() throws Exception {
		AppActivity game = startGame();
		Token token = login(game, 7);
		SDKU9.gcCreateRole("s1", "Server 1", "r1", "Hero", "1");
		waitFor(() -> backendSaw("event=create_role") && backendSaw("role_id=r1"));
		assertTrue(backendSaw("user_id=" + token.getUserId()));
		SDKU9.gcLevelUp("s1", "Server 1", "r1", "Hero", "12");
		// roleInfo is private to MiCallback, so reflection checks that a role is stored on
		// DragonSDK after the reports.
		Field roleInfo = MiCallback.class.getDeclaredField("roleInfo");
		roleInfo.setAccessible(true);
		assertNotNull(roleInfo.get(DragonSDK.getInstance()));
		SDKU9.gcEnterGame("s1", "Server 1", "r1", "Hero", "12");
		SDKU9.setServerId("s1");
		assertTrue(ShadowLog.getLogsForTag("SDKU9").stream().anyMatch(log -> log.msg.equals("serverId:s1")));
	}

	@Test
	public void quitAnswersLuaWithZero() throws Exception {
		startGame();
		SDKU9.gcQuitGame(9);
		assertTrue(luaGot("call 9 \"0\""));
	}

	@Test
	public void notificationIsScheduledUnderItsKeyAndCancelled() throws Exception {
		AppActivity game = startGame();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
		long now = System.currentTimeMillis();
		// The third argument is a delay in seconds: 60.5 puts the alarm between 60000 and 61000 ms
		// from now, and the upper bound leaves room for time spent in the call.
		SDKU9.addNoticfy("体力已满", "快回来", 60.5f, 4.7f, 0f);
		long at = alarms.getNextScheduledAlarm().triggerAtTime;
		assertTrue(at >= now + 60000 && at < now + 61000);
		// Cancelling with 4.2 removes what 4.7 scheduled, so both floats name the same
		// notification.
		SDKU9.removeNoticfy(4.2f);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void luaReadsTheManifest() throws Exception {
		startGame();
		assertEquals("MiSdk", SDKUtil.getPlatformSdkName());
		assertEquals("mi", SDKUtil.getPlatformName());
		assertEquals("mi_01", SDKUtil.getChannelId());
		assertEquals("http://localhost/version", SDKUtil.getVersionUrl());
		assertEquals("pack_mi", SDKUtil.getBackPackId());
		assertEquals("v1.0.0", SDKUtil.getPackVer());
		assertEquals("", SDKUtil.getMetaDataByKey("android.platform.none"));
		assertEquals("com.u9time.mt.mi", SDKUtil.getPackageName());
		SDKUtil.printMsg("hi");
		// printMsg logs under the Lua msg tag with the prefix msg: followed by three spaces.
		assertEquals("msg:   hi", ShadowLog.getLogsForTag("Lua msg").get(0).msg);
	}

	@Test
	public void sdkLogoutClearsTheTokenAndGameQuitAnswersZero() throws Exception {
		AppActivity game = startGame();
		login(game, 7);
		boolean[] told = { false };
		DragonSDK.getInstance().logout(() -> told[0] = true);
		// logout runs its callback before returning, and the stored token is gone.
		assertTrue(told[0]);
		assertNull(SharedPrefUtil.getUserToken(game));
		int[] state = { -1 };
		DragonSDK.getInstance().gameQuit(game, new SDKCallbackListener.ImpGameQuitCallback() {
			@Override
			public void onSuccess(int exitState) {
				state[0] = exitState;
			}

			@Override
			public void onCancel() {
			}
		});
		assertEquals(0, state[0]);
	}

	@Test
	@Config(application = Application.class)
	public void loginWithoutTheGameCentreInitGivesLuaEmpty() throws Exception {
		startGame();
		SDKU9.login(5);
		assertTrue(luaGot("call 5 \"\""));
		assertTrue(luaGot("release 5"));
	}

	@Test
	public void payIsRefusedWithoutAValidTokenOrByTheBackend() throws Exception {
		AppActivity game = startGame();
		SDKU9.pay(8, "o1", "gem", 1f, 6f, "p1");
		waitFor(() -> EXPIRED.equals(ShadowToast.getTextOfLatestToast()));
		login(game, 7);
		// Even after login, a price of 0 is refused with the amount-error toast.
		SDKU9.pay(8, "o1", "gem", 1f, 0f, "p1");
		waitFor(() -> "充值金额错误".equals(ShadowToast.getTextOfLatestToast()));
		SDKU9.pay(8, "o2", "gem", 1f, 6f, "p1");
		waitFor(() -> ShadowLog.getLogsForTag("pay=>onFailure").size() == 1);
		// An expiry 1 ms in the past counts as expired. Resetting the toasts makes the wait see a
		// new toast rather than the first one.
		SharedPrefUtil.setUserToken(game, new Token("t", "1", String.valueOf(System.currentTimeMillis() - 1)));
		ShadowToast.reset();
		SDKU9.pay(8, "o1", "gem", 1f, 6f, "p1");
		waitFor(() -> EXPIRED.equals(ShadowToast.getTextOfLatestToast()));
		// No refused or failed pay answered Lua function 8.
		assertFalse(luaGot("call 8"));
	}
}
