// Stand-in for the sign-in and payment SDK, which no registry serves: see README.
package com.flamingo.sdk.access;

import android.app.Activity;

public class GPApiFactory {
	private static IGPApi sApi;

	/** Answers at once, on the caller's thread, with a new API that getGPApi() then returns. */
	public static void getGPApiForMarshmellow(Activity activity, Callback callback) {
		sApi = new StandInGPApi();
		callback.onCallBack(sApi);
	}

	public static IGPApi getGPApi() {
		return sApi;
	}
}
