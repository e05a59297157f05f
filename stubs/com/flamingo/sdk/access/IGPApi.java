// Stand-in for the sign-in and payment SDK, which no registry serves: see README.
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;

public interface IGPApi {
	void setLogOpen(boolean open);

	void onCreate(Activity activity);

	void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer);

	void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv);

	boolean isLogin();

	long getLoginUin();

	String getLoginToken();

	void login(Context context, IGPUserObsv obsv);

	void logout();

	void buy(GPSDKGamePayment payment, IGPPayObsv obsv);

	void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv);

	void exit(IGPExitObsv obsv);
}
