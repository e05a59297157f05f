package com.melrivan.qrqc.guopan;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPUserObsv;
import com.flamingo.sdk.access.StandInGPApi;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	private ActivityController<UnityPlayerActivity> controller;
	private UnityPlayerActivity game;
	private StandInGPApi sdk;

	@Before
	public void start() throws Throwable {
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		game = controller.get();
		sdk = (StandInGPApi) GPApiFactory.getGPApi();
		// sent() only matches messages to GameManager, so that object must be named before any
		// test runs.
		call("InitObj GameManager");
	}

	private void call(String call) throws Throwable {
		UnityHost.call(game, call);
	}

	/** What reached Unity: the stand-in player's log lines. */
	private static List<String> unity() {
		return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private static boolean sent(String message) {
		return unity().contains("UnitySendMessage GameManager." + message);
	}

	private Field field(String name) throws Exception {
		Field field = UnityPlayerActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	@Test
	public void startShowsThePlayerWithoutTitleAndInitialisesTheSdk() throws Throwable {
		assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
		assertTrue(game.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// The theme is read from the activity's manifest entry, not from the running window.
		assertEquals(R.style.UnityThemeSelector, game.getPackageManager().getActivityInfo(game.getComponentName(), 0).theme);
		call("Login");
		assertTrue(sdk.isLogin());
	}

	@Test
	public void failedInitShowsItsToastAndLoginOnlyStartsInitAgain() throws Throwable {
		field("APP_ID").set(game, "");
		field("mIsInitSuc").set(game, false);
		call("Login");
		assertEquals("初始化回调:初始化配置错误,请退出游戏重新进入", ShadowToast.getTextOfLatestToast());
		assertFalse(sdk.isLogin());
	}

	@Test
	public void lifecycleAndInputReachUnity() {
		// Drops the setup's lines so that only this test's steps are compared.
		ShadowLog.clear();
		controller.pause().resume();
		Configuration landscape = new Configuration(game.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape).windowFocusChanged(false);
		// Three input events follow (this key event, the A key press and the touch), and each one
		// gives one injectEvent line.
		assertTrue(game.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_UNKNOWN, 2)));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		controller.pause().stop().destroy();
		// Only the first word of each line is compared; the closing pause, stop and destroy give
		// just pause and quit.
		assertEquals(asList("pause", "resume", "configurationChanged", "windowFocusChanged", "injectEvent", "injectEvent",
				"injectEvent", "pause", "quit"), unity().stream().map(line -> line.split(" ")[0]).collect(Collectors.toList()));
	}

	@Test
	public void initObjAnswersTheNamedObject() throws Throwable {
		call("InitObj Other");
		assertTrue(unity().contains("UnitySendMessage Other.AndroidLog(InitObjFinish)"));
	}

	@Test
	public void loginSendsTheAccountOnceSignedInAndFailureShowsAToast() throws Throwable {
		call("Login");
		String account = "LoginCallBack(" + sdk.getLoginUin() + "," + sdk.getLoginToken() + ")";
		call("Login");
		assertEquals(asList(account, account), unity().stream().filter(line -> line.contains("LoginCallBack"))
				.map(line -> line.substring(line.indexOf('.') + 1)).collect(Collectors.toList()));
		GPUserResult failed = new GPUserResult();
		failed.mErrCode = 1;
		((IGPUserObsv) field("mUserObsv").get(game)).onFinish(failed);
		assertEquals("登录回调:登录失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutSendsLogoutFinish() throws Throwable {
		call("Login");
		// Names are matched exactly by reflection, so the different case of Login and logout
		// matters.
		call("logout");
		assertTrue(sent("LogoutFinish()"));
	}

	@Test
	public void sdkAccountEvents() throws Throwable {
		// Switching account sends LogoutFinish even though nobody has signed in.
		call("onSdkSwitchAccount");
		assertTrue(sent("LogoutFinish()"));
		ShadowLog.clear();
		call("Login");
		// While still signed in, onSdkLogout sends nothing; once sdk.logout() has cleared the
		// token, the same event sends LogoutFinish.
		call("onSdkLogout");
		assertFalse(sent("LogoutFinish()"));
		sdk.logout();
		call("onSdkLogout");
		assertTrue(sent("LogoutFinish()"));
	}

	@Test
	public void payShowsTheSdkAnswerAndOnlyCodeZeroReachesUnity() throws Throwable {
		// Six comma-separated fields; the call below has only five, with the last one missing.
		String sword = "pay Sword,A sword,6.00,order-1,1001,note";
		call(sword);
		assertEquals("无登陆", ShadowToast.getTextOfLatestToast());
		call("Login");
		call(sword);
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertFalse(sent("PayCallBack()"));
		try {
			// With only five fields, the activity reads past the end of its split array, and
			// UnityHost.call rethrows that exception unwrapped.
			call("pay Sword,A sword,6.00,order-1,1001");
			fail();
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
		GPPayResult result = new GPPayResult();
		result.mErrCode = 42;
		game.showPayResult(result);
		// Any code other than 0 shows "fail " followed by the result's text, here "fail
		// GPPayResult 42".
		assertEquals("fail " + result, ShadowToast.getTextOfLatestToast());
		result.mErrCode = 0;
		game.showPayResult(result);
		assertTrue(sent("PayCallBack()"));
	}

	@Test
	public void submitRoleDataReportsOnlyAFailedUpload() throws Throwable {
		for (int type = 0; type <= 3; type++)
			call("submitRoleData " + type + ",10,p1,Nick");
		assertFalse(sent("submitRoleDataCallback(FAIL)"));
		call("submitRoleData 4,10,p1,Nick");
		assertTrue(sent("submitRoleDataCallback(FAIL)"));
		ShadowLog.clear();
		// The log is cleared first so the earlier FAIL is not counted again; an empty second field
		// alone must also end in FAIL.
		call("submitRoleData 0,,p1,Nick");
		assertTrue(sent("submitRoleDataCallback(FAIL)"));
	}

	@Test
	public void fallbackGoesHomeAndEndsTheProcess() throws Throwable {
		SecurityManager before = System.getSecurityManager();
		// Every permission is allowed and only System.exit is refused, which turns the exit into
		// an exception carrying its status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			call("fallback");
			fail();
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Restored in every case, so that later tests and the test runner can exit normally.
			System.setSecurityManager(before);
		}
		// The home intent is still recorded even though the exit itself was refused.
		assertTrue(shadowOf(game).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void showMakesAToast() throws Throwable {
		// Everything after the first space is passed whole as the toast text.
		call("show hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}
}
