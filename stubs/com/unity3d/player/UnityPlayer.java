// Stand-in for the Unity engine's player, which is not rebuilt here: see README.
// A plain view; each call that reaches Unity is written as one log line under the tag "Unity".
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;

public class UnityPlayer extends View {
	public static final String TAG = "Unity";

	public UnityPlayer(Context context) {
		super(context);
	}

	/**
	 * Here the message is only written to the log; Unity's own UnitySendMessage calls that method
	 * on the named GameObject in the running scene.
	 */
	public static void UnitySendMessage(String object, String method, String message) {
		Log.i(TAG, "UnitySendMessage " + object + "." + method + "(" + message + ")");
	}

	public void quit() {
		Log.i(TAG, "quit");
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void configurationChanged(Configuration newConfig) {
		Log.i(TAG, "configurationChanged " + newConfig);
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "windowFocusChanged " + hasFocus);
	}

	public boolean injectEvent(InputEvent event) {
		Log.i(TAG, "injectEvent " + event);
		return true;
	}
}
