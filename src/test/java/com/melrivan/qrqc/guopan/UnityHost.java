package com.melrivan.qrqc.guopan;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.StandInGPApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The start: Android (here Robolectric) launches UnityPlayerActivity from the manifest, then Unity's part
 * calls its methods by name, as AndroidJavaObject.Call and CallStatic do. See README:
 * mvn -q test -Dtest=UnityHost -Dcalls='InitObj GameManager;Login'
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		int toasts = 0;
		// An unset property gives one empty entry, which is skipped below; "InitObj
		// GameManager;Login" gives two calls, run in order on the same activity.
		for (String call : System.getProperty("calls", "").split(";")) {
			if (call.trim().isEmpty())
				continue;
			System.out.println("call: " + call.trim());
			try {
				call(game.get(), call.trim());
			} catch (Throwable e) {
				System.out.println("thrown: " + e);
			}
			// The toast count only grows during a run, so comparing it with the last count seen
			// prints each toast once, after the call that showed it.
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
		game.pause().stop().destroy();
	}

	/**
	 * "Name [argument]": calls that method of the activity, static or not, private too, as JNI can; or fires
	 * onSdkSwitchAccount / onSdkLogout through the observer that the activity gave the SDK.
	 */
	static void call(UnityPlayerActivity activity, String call) throws Throwable {
		// The limit of two keeps everything after the first space as one argument: "show hello
		// world" calls show with "hello world".
		String[] parts = call.split(" ", 2);
		// This is read before the name is checked, so every call throws here if GPApiFactory has
		// not yet made an API.
		IGPSDKInnerEventObserver observer = ((StandInGPApi) GPApiFactory.getGPApi()).mInnerEventObserver;
		if (parts[0].equals("onSdkSwitchAccount")) {
			observer.onSdkSwitchAccount();
			return;
		}
		if (parts[0].equals("onSdkLogout")) {
			observer.onSdkLogout();
			return;
		}
		// Only methods declared in the activity itself are searched, and the first one with that
		// name and parameter count is taken; arguments are always Strings.
		for (Method method : UnityPlayerActivity.class.getDeclaredMethods()) {
			if (method.getName().equals(parts[0]) && method.getParameterCount() == parts.length - 1) {
				method.setAccessible(true);
				try {
					method.invoke(activity, (Object[]) Arrays.copyOfRange(parts, 1, parts.length));
				} catch (InvocationTargetException e) {
					// Unwrapped so the caller sees the activity's own exception, such as the
					// ArrayIndexOutOfBoundsException the tests expect.
					throw e.getCause();
				}
				return;
			}
		}
		throw new NoSuchMethodException(parts[0]);
	}
}
