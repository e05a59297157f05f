// Stand-in for the sign-in and payment SDK, which no registry serves: see README.
// Every call answers at once on the caller's thread. Sign-in always succeeds; a purchase is never paid.
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class StandInGPApi implements IGPApi {
	private static long sLastUin;

	/** Kept for the host, which fires the SDK's own account events (switch account, logout) through it. */
	public IGPSDKInnerEventObserver mInnerEventObserver;
	private long mUin;
	private String mToken;

	@Override
	public void setLogOpen(boolean open) {
	}

	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
		mInnerEventObserver = observer;
	}

	@Override
	public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv) {
		GPSDKInitResult result = new GPSDKInitResult();
		result.mInitErrCode = TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? 2 : 0;
		obsv.onInitFinish(result);
	}

	@Override
	public boolean isLogin() {
		return mToken != null;
	}

	@Override
	public long getLoginUin() {
		return mUin;
	}

	@Override
	public String getLoginToken() {
		return mToken;
	}

	@Override
	public void login(Context context, IGPUserObsv obsv) {
		mUin = ++sLastUin;
		mToken = UUID.randomUUID().toString();
		obsv.onFinish(new GPUserResult());
	}

	@Override
	public void logout() {
		mUin = 0;
		mToken = null;
	}

	@Override
	public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
		GPPayResult result = new GPPayResult();
		if (!isLogin()) {
			result.mErrCode = -1;
		} else if (TextUtils.isEmpty(payment.mItemName) || TextUtils.isEmpty(payment.mPaymentDes)
				|| TextUtils.isEmpty(payment.mSerialNumber) || TextUtils.isEmpty(payment.mItemId)
				|| !(payment.mItemPrice > 0) || payment.mItemCount < 1 || payment.mCurrentActivity == null) {
			result.mErrCode = -2;
		} else {
			result.mErrCode = 2; // balance too low: the stand-in takes no payment
		}
		obsv.onPayFinish(result);
	}

	@Override
	public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
		boolean good = info.mType >= 100 && info.mType <= 103 && !TextUtils.isEmpty(info.mGameLevel)
				&& !TextUtils.isEmpty(info.mPlayerId) && !TextUtils.isEmpty(info.mPlayerNickName)
				&& !TextUtils.isEmpty(info.mServerId) && !TextUtils.isEmpty(info.mServerName);
		GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
		result.mResultCode = good ? 0 : 1;
		obsv.onUploadFinish(result);
	}

	/** The player confirms leaving: code 1. */
	@Override
	public void exit(IGPExitObsv obsv) {
		GPExitResult result = new GPExitResult();
		result.mResultCode = 1;
		obsv.onExitFinish(result);
	}
}
