// Stand-in for the sign-in and payment SDK, which no registry serves: see README.
package com.flamingo.sdk.access;

public class GPUploadPlayerInfoResult {
	public int mResultCode;
}
