// Stand-in for the sign-in and payment SDK, which no registry serves: see README.
package com.flamingo.sdk.access;

public class GPPayResult {
	public int mErrCode;

	@Override
	public String toString() {
		return "GPPayResult " + mErrCode;
	}
}
