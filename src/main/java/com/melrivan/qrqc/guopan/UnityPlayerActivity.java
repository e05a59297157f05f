/*
 * Hosts the Unity player as the app's only view and connects it to an account-and-payment SDK. In
 * onCreate the SDK handle is fetched asynchronously, given inner-event listeners and then
 * initialised, and only a successful init sets mIsInitSuc, which Login checks before logging in.
 * Public methods ask the SDK to log in, log out, upload role data or show its exit dialog, taking
 * their input from Unity as comma-separated strings read by position. Results go back to Unity
 * through AndroidSendtoUnityMessage, which targets the object name stored by InitObj. Lifecycle,
 * focus, configuration and input events are forwarded to the player.
 */
package com.melrivan.qrqc.guopan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity
{
	
	protected UnityPlayer mUnityPlayer;
	// Save the Unity Object Name
	private static String UnityObjName;
	String TAG = "MainActivity";
	
	/**
	 * Both hold this activity so the anonymous SDK observers below can pass it without qualifying
	 * this.
	 */
	private UnityPlayerActivity m_Activity = this;
	private Context m_Context = this;
	TextView mTvLog;
	private IGPApi mIGPApi;
	private String APP_ID="YOUR_APP_ID";
	private String APP_KEY="YOUR_APP_KEY";
	/**
	 * Set only by a successful initSdk callback and never reset to false.
	 */
	private boolean mIsInitSuc = false;
	
	
	
	/* 支付回调 */
	private IGPPayObsv mPayObsv = new IGPPayObsv() {

		@Override
		public void onPayFinish(GPPayResult result) {
			// A null result is dropped, so Unity gets no PayCallBack for it.
			if (result != null)
				showPayResult(result);
		}
	};
	
	private IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {
		
		@Override
		public void onUploadFinish(final GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {		
			// Reports to Unity from the UI thread. Only a nonzero result code is reported, as
			// FAIL; a successful upload sends nothing.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(gpUploadPlayerInfoResult.mResultCode != 0){			
						AndroidSendtoUnityMessage("submitRoleDataCallback", "FAIL");
					}
				}	  
			});
		}
	};
	
	
	/* 用户回调 */
	private IGPUserObsv mUserObsv = new IGPUserObsv() {

		@Override
		public void onFinish(GPUserResult result) {

			// Code 0 sends "uin,token" to LoginCallBack; for example, uin 12345 with token abc
			// gives "12345,abc". Code 1 only shows a toast, and any other code is ignored.
			switch (result.mErrCode) {
			
			case 0: {//登录成功				
				String LoginInfo = String.valueOf(mIGPApi.getLoginUin())+","+mIGPApi.getLoginToken();				
				AndroidSendtoUnityMessage("LoginCallBack", LoginInfo);
			}		
			break;
			case 1:
				show("登录回调:登录失败");
				break;		
			}
		}
	};
	
	/**
	 * Unity must call this before any SDK callback fires, because every message sent to Unity uses
	 * the name stored here. It confirms by sending InitObjFinish to AndroidLog.
	 */
	public static void InitObj(String _UnityObjName)
	{
		UnityObjName=_UnityObjName;
		AndroidSendtoUnityMessage("AndroidLog","InitObjFinish");
	}

	public static void AndroidSendtoUnityMessage(String Method,String Info)
	{
		UnityPlayer.UnitySendMessage(UnityObjName, Method, Info);
	}	
	
	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBX_8888);

		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
				
		// The SDK handle arrives through this callback, and Init runs only after mIGPApi is set
		// and the observer is attached. As a result, mIGPApi is non-null whenever mIsInitSuc is
		// true.
		GPApiFactory.getGPApiForMarshmellow(this, new Callback() {
			
			@Override
			public void onCallBack(IGPApi api) {
				mIGPApi = api;
				mIGPApi.setLogOpen(false);
				mIGPApi.onCreate(m_Activity);
				mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
					
					@Override
					public void onSdkSwitchAccount() {
						AndroidSendtoUnityMessage("LogoutFinish", "");
					}
					
					@Override
					public void onSdkLogout() {
						// Notifies Unity only if the SDK no longer reports a logged-in user.
						if (!mIGPApi.isLogin()) {
							AndroidSendtoUnityMessage("LogoutFinish", "");
						}						
					}
				});
			    Init();
			}

		
		});
     
	}
	
	private void Init() {			
		
		GPApiFactory.getGPApi().initSdk(m_Context, APP_ID , APP_KEY , new IGPSDKInitObsv() {

			@Override
			public void onInitFinish(GPSDKInitResult result) {
				// Only code 0 marks the SDK ready. Codes 1 to 3 show a toast and leave mIsInitSuc
				// false, so the next Login call retries Init.
				switch (result.mInitErrCode) {
				case 0:
					mIsInitSuc = true;					
					break;
				case 1:
					show("初始化回调:初始化网络错误，请检查您的网络信息");
					break;
				case 2:
					show("初始化回调:初始化配置错误,请退出游戏重新进入");
					break;
				case 3:
					show("初始化回调:游戏需要更新，请更新游戏重新进入");
					break;

				default:
					break;
				}
			}
		});
		
	}
	
	public void Login() { 
		
		// Before init succeeds, this only retries Init and does not log in, so Unity must call
		// Login again once init completes. An existing session is reported straight away without
		// calling the SDK login.
		if (mIsInitSuc) {	
			if (mIGPApi.isLogin()){
				
				String LoginInfo = String.valueOf(mIGPApi.getLoginUin())+","+mIGPApi.getLoginToken();				
				AndroidSendtoUnityMessage("LoginCallBack", LoginInfo);
								
			}else{				
				GPApiFactory.getGPApi().login(m_Activity.getApplication() , mUserObsv);
			}
		} else
			Init();
		
	}
	
	public void logout() {		
		GPApiFactory.getGPApi().logout();
		
		// The session is checked right after logout returns; if the SDK still reports a login, no
		// LogoutFinish is sent from here.
		if (!mIGPApi.isLogin()) {
			AndroidSendtoUnityMessage("LogoutFinish", "");
		}		
	}
	
	private void pay(String mPayData) {
		// mPayData is positional: name,description,price,serial,itemId,reserved. For example,
		// "Gems,100 gems,6.0,ORD1,gem100,x" buys one Gems at 6.0 with serial ORD1. Fewer than six
		// fields throws ArrayIndexOutOfBoundsException, and a non-numeric price throws
		// NumberFormatException, both before buy is called.
		String [] params = mPayData.split(",");
		GPSDKGamePayment mParam = new GPSDKGamePayment();				
		mParam.mItemName = params[0];				//	商品名称 必填
		mParam.mPaymentDes = params[1];				//	商品描述 必填
		mParam.mItemPrice = Float.parseFloat(params[2]);	//	商品价格 必填
		mParam.mItemCount = 1;						//	商品数目 必填
		mParam.mCurrentActivity = m_Activity; 		//  UI context 必填
		mParam.mSerialNumber = params[3];	  		//  游戏订单唯一标识 必填
		mParam.mItemId = params[4];                 //	商品id 必填
		mParam.mReserved = params[5];               //备注 必填
		Log.e(TAG,mParam.mReserved);
		GPApiFactory.getGPApi().buy(mParam, mPayObsv);
	}
	
	public void submitRoleData(String mRoleData) {				
		//　请在确保登录成功的情况下上传角色信息，否则配置不正确会导致上传不成功		
		//　角色信息
		String [] params = mRoleData.split(",");
		GPSDKPlayerInfo mPlayerInfo = new GPSDKPlayerInfo();		
		
		// mRoleData is positional: type,level,playerId,nickname. For example, "1,20,p7,Ann"
		// uploads type code 100 at level 20. A type outside 0 to 3 leaves mType at the value a new
		// GPSDKPlayerInfo starts with, and server id and name are always "1".
		int mytype = Integer.parseInt(params[0]);
		
		// Map the game's role data type to the SDK's type code
		if(mytype == 0){
			mPlayerInfo.mType = 102;
		}else if(mytype == 1){
			mPlayerInfo.mType = 100;
		}else if(mytype == 2){
			mPlayerInfo.mType = 101;
		}else if(mytype == 3){
			mPlayerInfo.mType = 103;
		}
		
		mPlayerInfo.mGameLevel = params[1]; //角色等级，必填
		mPlayerInfo.mPlayerId = params[2]; //角色ID,必填
		mPlayerInfo.mPlayerNickName = params[3]; //角色名称，必填
		mPlayerInfo.mServerId = "1"; //服务器ID,必填
		mPlayerInfo.mServerName = "1"; //服务器名称,必填
		
		GPApiFactory.getGPApi().uploadPlayerInfo(mPlayerInfo, mGPUploadPlayerInfoObsv);
		
	}
	
		
	void showPayResult(GPPayResult result) {
		String tips="";
		
		// Every code is logged and shown as a toast. Only code 0 also notifies Unity, through
		// PayCallBack with an empty string. An unlisted code appends result.toString() to both the
		// log and the toast.
		switch(result.mErrCode){
		case -2:
			writeLog("支付回调:参数错误");
			tips += "参数错误";
			show(tips);
		break;
		case -1:
			writeLog("支付回调:无登陆");
			tips += "无登陆";
			show(tips);
		break;
		case 0:
			writeLog("支付回调:购买成功");
			AndroidSendtoUnityMessage("PayCallBack", "");			
			tips += "购买成功";
			show(tips);
		break;
		case 1:
			writeLog("支付回调:用户被限制");
			tips += "用户被限制";
			show(tips);
		break;
		case 2:
			writeLog("支付回调:余额不足");
			tips += "余额不足";
			show(tips);
		break;
		case 3:
			writeLog("支付回调:该订单已经完成");
			tips += "该订单已经完成";
			show(tips);
		break;
		case 4:
			writeLog("支付回调:用户取消");
			tips += "用户取消";
			show(tips);
		break;
		case 5:
			writeLog("支付回调:服务器错误");
			tips += "服务器错误";
			show(tips);
		break;
		case 6:
			writeLog("支付回调:后台正在轮循购买");
			tips += "后台正在轮循购买";
			show(tips);
		break;
		case 7:
			writeLog("支付回调:后台购买成功");
			tips += "后台购买成功";
			show(tips);
		break;
		case 8:
			writeLog("支付回调:后台购买超时");
			tips += "后台购买超时";
			show(tips);
		break;
		case 9:
			writeLog("支付回调:登录态失效");
			tips += "登录态失效";
			show(tips);
		break;
		case 1000:
			writeLog("支付回调:其他错误");
			tips += "其他错误";
			show(tips);
		break;
		default:
			writeLog("支付回调:未知错误 " + result.toString());
			tips += "fail "+result.toString();
			show(tips);
		break;
		}
	}
	
	private void writeLog(String log) {
		Log.d(TAG, log);
	}
	
	public void show(CharSequence cs){
		Toast.makeText(m_Activity, cs, Toast.LENGTH_SHORT).show();
	}
	
	// 调用SDK接口，显示退出框
	public void fallback(){
		// Code 1 sends the user to the home screen and then ends the process with System.exit(0).
		// Code 6 shows a toast, and any other code leaves the game running.
		GPApiFactory.getGPApi().exit(new IGPExitObsv() {

			@Override
			public void onExitFinish(GPExitResult result) {
				switch (result.mResultCode) {
				case 1:// 用户默认走退出游戏逻辑
					Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    System.exit(0);
			    break; 
				case 6:// 调起退出界面失败
					show("退出回调:调用退出弹框失败");
				break;				
				}
			}
		}); 
	}	
	
	@Override protected void onDestroy ()
	{		
        // The player is shut down before the activity's own teardown runs.
        mUnityPlayer.quit();
        super.onDestroy();
	}

	@Override protected void onPause()
	{		
		super.onPause();
		mUnityPlayer.pause();
	}

	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	// Pass ACTION_MULTIPLE key events straight to Unity
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{	
		// Activity routes ACTION_MULTIPLE to onKeyMultiple, which is not overridden here, so such
		// events are injected directly. All other key events reach the onKeyUp and onKeyDown
		// overrides below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}
	/**
	 * Each of these callbacks hands its event to the player, and the player's return value decides
	 * whether the event counts as handled.
	 */
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)			{ return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)		{ return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event)						{ return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event)  		{ return mUnityPlayer.injectEvent(event); }
}
