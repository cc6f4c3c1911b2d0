/*
 * Bridges the game's web view and the SJoyMSDK channel SDK through one shared instance. Calls from
 * the page's script (login, logout, role reports, payment, rename) are turned into SDK calls,
 * mostly posted to the UI thread of the activity from Global.getMain(). The SDK answers through
 * the callback object below, which pushes results back to the page by evaluating javascript
 * through ViewManager. Login must wait for initialization: onInitSuccess sets sdkinited, and
 * jsLogin does nothing until then. A logout from the page sets swicthAcc, so the next jsLogin
 * switches account instead of logging in afresh.
 */
package com.teldevia.zssanguo.channel;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.teldevia.zssanguo.Global;
import com.teldevia.zssanguo.managers.ViewManager;
import com.teldevia.zssanguo.utils.GDUtils;
import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.SJoyMsdkCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each callback reaches its state through getInstance(), so the fields below are only consistent
 * while a single instance exists.
 */
public class ChannelSDK {
	private static ChannelSDK instance;
	private long SPLASH_LENGTH = 0;
	Handler handler = new Handler();
	
	/**
	 * Created lazily on the first call; every later call returns that same object.
	 */
	public static ChannelSDK getInstance() {
		if (instance == null) {
			instance = new ChannelSDK();
		}
		return instance;
	}	
	
	
	/**
	 * The argument is not used, which is why onInitFail can pass null when it retries.
	 */
	public void InitSDK(Bundle saveInstanceState)
	{
		SJoyMSDK.getInstance().doInit(Global.getMain(), appkey, mSJoyMsdkCallback);
	}
	
	/**
	 * Clears loginwait before asking the SDK for its login screen.
	 */
	public void CallSDKLogin()
	{
		loginwait = false;
		
		runLoginOnUiThread();
		
	}
	
	private void runLoginOnUiThread(){
		Global.getMain().runOnUiThread(new Runnable() {
			public void run() {
				SJoyMSDK.getInstance().userLogin(Global.getMain());
			}
		});
	}
	
	/**
	 * Returns without any SDK call until onInitSuccess has set sdkinited.
	 */
	public void jsLogin()
	{
		if (!sdkinited) {
			loginwait = true;
			return;
		}
		
		loginwait = false;
		// Set by jsLoginOut. It is consumed here, so only one account switch follows each logout.
		if (swicthAcc) {
			Global.getMain().runOnUiThread(new Runnable() {
				public void run() {
					SJoyMSDK.getInstance().userSwitch(Global.getMain());
				}
			});
			swicthAcc = false;
			return;
		}
		
		CallSDKLogin();
	}
	
    /**
     * Only marks the switch and reloads the page; the SDK call happens when the reloaded page
     * calls jsLogin.
     */
    public void jsLoginOut()
    {
        getInstance().swicthAcc = true;
        Global.getMain().runOnUiThread(new Runnable() {
            public void run() {
                ViewManager.getInstance().ReloadUrl();
            }
        });
    }
	
	/**
	 * Allows later calls into the page's script, then passes the SDK's openid to it. For example,
	 * openid "u1" gives javascript:androidEnterGame('u1','<package>','<mobileLow>'). Malformed
	 * JSON is only printed, so the page is never called.
	 */
	public void loginSucInfo(final String jsonStr)
	{
	    Global.canCallJs = true;
		try {
			JSONObject json = new JSONObject(jsonStr);
			String uid = json.optString("openid");
			String jsString = "'"+uid+"','"+GDUtils.GetPackAgeName()+"','"+Global.mobileLow+"'";
			final String script = "javascript:androidEnterGame("+jsString+")";

			Log.e(Global.TAG, script);
			Global.getMain().runOnUiThread(new Runnable() {
	            public void run() {
	            	ViewManager.getInstance().evaluateJavascript(script);
	            }
	         });
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * tag 0 or 1 (also a missing tag, which optInt reads as 0) is ignored. Tag 2 reads the server
	 * fields but sends nothing. Only tags 3, 4 and 5 reach the SDK, as create, enter and upgrade.
	 */
	public void jsSendRoleInfo(String jsonStr)
	{
		Log.d(Global.TAG, "上报玩家数据==》"+jsonStr);
		
		try {
			JSONObject json = new JSONObject(jsonStr);
			int datatag = json.optInt("tag");
			if(datatag <= 1){
				return;
			}
			
			String serverid = json.optString("serverid");
			String servername = json.optString("servername");
			
			if (datatag > 2){
				String roleid = json.optString("roleid");
				// Keeps the latest role name on the instance as well as in the report.
				oldname = json.optString("rolename");
				String rname = oldname;
				String rolelv = json.optString("rolelv");
				String roleviplevel = json.optString("roleviplevel");
				long createroletime = json.optLong("createroletime");
				long timestamp = json.optLong("timestamp");
				float balance = (float) json.optDouble("rolebalance");
				String partyName = json.optString("armyname");
				if (partyName == null || partyName.length()==0){
					partyName = "无";
				}
				
				HashMap<String, String> extendData = new HashMap<String, String>();
				extendData.put("roleId", roleid);
				extendData.put("roleName", rname);
				extendData.put("roleLevel", rolelv+"");
				extendData.put("serverId", serverid);
				extendData.put("serverName", servername);
				extendData.put("realServerId", serverid);
				extendData.put("realServerName", servername);

				extendData.put("balance", "" + balance);
				extendData.put("vip", roleviplevel);
				// partyName is already "无" when empty, so this check always keeps the value from
				// above.
				extendData.put("partyName", partyName==null||partyName.length()==0?"无":partyName);

				// Timestamps given in milliseconds are reduced to seconds
				extendData.put("timeCreate",""+(int)(createroletime/1000000000>10?createroletime/1000:createroletime));
				
				extendData.put("extra", "");
				if (datatag == 3) {
					SJoyMSDK.getInstance().roleCreate(extendData);
				} else if (datatag == 4) {
			    	  SJoyMSDK.getInstance().roleEnterGame(extendData);
				} else if (datatag == 5) {
					// Only the upgrade report carries this field, converted with the same seconds
					// rule as timeCreate.
					extendData.put("timeLevelUp",""+(int)(timestamp/1000000000>10?timestamp/1000:timestamp));
					SJoyMSDK.getInstance().roleUpgrade(extendData);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Set back to null once userPay has been called. jsPay fills a local map of the same name, so
	 * each order reaches its own UI-thread runnable even when the page pays twice in a row.
	 */
	HashMap<String, String> payInfos = null;
	public void jsPay(String jsonStr)
	{
		Log.d(Global.TAG, "充值数据==》"+jsonStr);
		
		try {
			JSONObject json = new JSONObject(jsonStr);
			String serverid = json.optString("serverid");
			String servername = json.optString("servername");
			String roleid= json.optString("roleid");
			String rolename = json.optString("rolename");
			String orderId = json.optString("orderid");
			String rolelv = json.optString("rolelv");
			String roleviplevel = json.optString("roleviplevel");
			// optInt yields 0 when "money" is missing or not a number, so the order then goes out
			// with "0".
			int amount = json.optInt("money");
			String productDesc = json.optString("desc");
			String proId = json.optString("productid");
			String proName = json.optString("productname");
			String notifyUrl = json.optString("notifyurl");

			final HashMap<String, String> payInfos = new HashMap<String, String>();
			payInfos.put("money", ""+amount);
			payInfos.put("order_no", orderId);
			payInfos.put("order_name", proName);
			// The notify URL travels in order_ext. desc, productid and roleviplevel are read but
			// not sent.
			payInfos.put("order_ext", notifyUrl);

			payInfos.put("role_id", roleid);//角色ID
			payInfos.put("role_name", rolename);//角色名称
			payInfos.put("role_level", rolelv);//角色等级

			payInfos.put("server_id", serverid);//服务器ID
			payInfos.put("server_name", servername);//服务器名称

			Global.getMain().runOnUiThread(new Runnable() {
	            public void run() {
	            	SJoyMSDK.getInstance().userPay(Global.getMain(), payInfos);
	            	ChannelSDK.getInstance().payInfos = null;
	            }
	         });
			
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Passes the activity to the SDK on the UI thread. offlineGameRole below takes no activity.
	 */
	public void onlineGameRole()
	{
		Log.d(Global.TAG, "重登==》onlineGameRole");
		Global.getMain().runOnUiThread(new Runnable() {
            public void run() {
            	SJoyMSDK.getInstance().onlineGameRole(Global.getMain());
            }
         });
	}
	
	public void offlineGameRole()
	{
		Log.d(Global.TAG, "断线==》offlineGameRole");
		Global.getMain().runOnUiThread(new Runnable() {
            public void run() {
            	SJoyMSDK.getInstance().offlineGameRole();
            }
         });
	}
	
	/**
	 * Unlike the role reports, this calls the SDK on the caller's thread. The previous name comes
	 * from the page's "oldname" key, not from the field kept by jsSendRoleInfo.
	 */
	public void roleUpdate(String jsonStr)
	{
		Log.d(Global.TAG, "改名==》roleUpdate");
		
		try {
			JSONObject json = new JSONObject(jsonStr);
			String serverid = json.optString("serverid");
			String servername = json.optString("servername");			
			String roleid = json.optString("roleid");
			String rname = json.optString("rolename");
			String lastRoleName = json.optString("oldname");
			String rolelv = json.optString("rolelv");
			String roleviplevel = json.optString("roleviplevel");
			float balance = (float) json.optDouble("rolebalance");
			String partyName = json.optString("armyname");
			if (partyName == null || partyName.length()==0){
				partyName = "无";
			}
			
			HashMap<String, String> extendData = new HashMap<String, String>();
			extendData.put("roleId", roleid);
			extendData.put("roleName", rname);
			extendData.put("roleLevel", rolelv+"");
			extendData.put("serverId", serverid);
			extendData.put("serverName", servername);
			extendData.put("realServerId", serverid);
			extendData.put("realServerName", servername);
			
			extendData.put("balance", "" + balance);
			extendData.put("vip", roleviplevel);
			extendData.put("partyName", partyName);
			
			extendData.put("lastRoleName", lastRoleName);
			// The previous name is sent both as lastRoleName and as extra.
			extendData.put("extra", lastRoleName);
		    SJoyMSDK.getInstance().roleUpdate(extendData);	
			    
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
	/**
	 * Called directly on the caller's thread, with the dialog type as a fixed string.
	 */
	public void openSdkWebPage(String url){
		SJoyMSDK.getInstance().openSdkWebPage(Global.getMain(),url,"rs_web_dialog_type");
	}
	
	/**
	 * Receives every asynchronous SDK result. Login and switch success feed loginCheck, and exit
	 * success ends the process.
	 */
	private SJoyMsdkCallback mSJoyMsdkCallback = new SJoyMsdkCallback() {
		@Override
		public void onInitSuccess() {
			Log.d(Global.TAG,"SDK初始化成功！");
			ChannelSDK.getInstance().sdkinited = true;

			// The activity's window is set up only once the SDK is ready.
			Global.getMain().initWindow();
		}

		@Override
		public void onInitFail(String errorMsg) {
			Log.d(Global.TAG,"SDK初始化失败，重新调用SDK初始化接口！");
			
			try {
				// Sleeps for 300 ms on the callback's thread, then initializes again. Every
				// failure repeats this, with no count kept.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			ChannelSDK.getInstance().InitSDK( null);
		}

		@Override
		public void onLoginSuccess(Bundle resultbundle) {
			Log.d(Global.TAG,"SDK登录成功");
			loginCheck(resultbundle.getString("token"));
		}

		// Sends the device info first, then checkLogin with a query string such as
		// app_id=A&cch_id=C&token=T, built from the SDK's app config.
		private void loginCheck(String token) {
			SaveDeviceInfo();
	        
	        String app_id = SJoyMSDK.getInstance().getAppConfig(Global.getMain()).getApp_id();
	    	String cch_id = SJoyMSDK.getInstance().getAppConfig(Global.getMain()).getCch_id();

	    	String gamejs = "app_id="+app_id+"&cch_id="+cch_id+"&token="+token;
	    	
    		final String script = "javascript:checkLogin('"+gamejs+"')";
			Log.e(Global.TAG, "javascript:checkLogin");
			ViewManager.getInstance().evaluateJavascript(script);
		}
		private void SaveDeviceInfo() {
			try{
				String app_id = SJoyMSDK.getInstance().getAppConfig(Global.getMain()).getApp_id();
		        String cch_id = SJoyMSDK.getInstance().getAppConfig(Global.getMain()).getCch_id();
				
				JSONObject ddj = new JSONObject();
				ddj.put("deviceID",SJoyMSDK.getInstance().getSdkDev(Global.getMain()) );
				ddj.put("app_id", app_id);
	        	ddj.put("cch_id", cch_id);
				
				// The JSON is placed inside single quotes in the script, so it reaches
				// saveDeviceInfo as a string argument.
				final String script = "javascript:saveDeviceInfo('"+ddj.toString()+"')";
				Log.e(Global.TAG, script);
				ViewManager.getInstance().evaluateJavascript(script);
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onLoginFail(String errorMsg) {
			
			// The cancel and failure branches differ only in the log text. Both retry below.
			if ("login_cancel".equals(errorMsg)){
				Log.d(Global.TAG,"取消登录:\n"+ errorMsg );
			}else{
				Log.d(Global.TAG,"登录失败:\n"+ errorMsg );
			}
			
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		    // Opens the login screen again after 300 ms, so the player cannot leave the login
		    // screen by cancelling.
		    ChannelSDK.getInstance().CallSDKLogin(); 
		}

		@Override
		public void onUserSwitchSuccess(Bundle resultbundle) {
			Log.d(Global.TAG,"SDK切换帐号成功");
			loginCheck(resultbundle.getString("token"));
		}

		@Override
		public void onUserSwitchFail(String errorMsg) {
			// A failed or cancelled switch is only logged, and swicthAcc has already been cleared
			// by jsLogin.
			if ("switch_cancel".equals(errorMsg)){
				Log.d(Global.TAG,"取消切换:\n"+ errorMsg );
			}else{
				Log.d(Global.TAG,"切换失败:\n"+ errorMsg );
			}
		}

		@Override
		public void onPaySuccess(Bundle paybundle) {
			// Nothing is sent to the page here. The log text says delivery is handled inside the
			// game.
			Log.d(Global.TAG,"SDK支付成功，请在游戏内发货！");
		}

		@Override
		public void onPayFail(String errorMsg) {
			Log.d(Global.TAG,"SDK支付失败！");
		}

		@Override
		public void onExitGameSuccess() {
			Log.d(Global.TAG,"SDK退出成功！");
			
			// Finishes the activity, then ends the whole process.
			Global.getMain().finish();
			System.exit(0);
		}

		@Override
		public void onExitGameFail() {
			Log.d(Global.TAG,"SDK退出取消！");
		}

		@Override
		public void onLogoutSuccess() {
			Log.d(Global.TAG,"SDK注销成功！");
			// A logout started by the SDK reloads the page, as jsLoginOut does.
			ViewManager.getInstance().ReloadUrl();
		}

		@Override
		public void onLogoutFail(String errorMsg) {
			Log.d(Global.TAG,"SDK注销失败！");
		}		
		
	};

	
	/**
	 * The activity's lifecycle events are passed on to the SDK. onSaveInstanceState and
	 * onWindowFocusChanged are left empty.
	 */
	public void onStart() { SJoyMSDK.getInstance().onStart();}
	public void onPause() { SJoyMSDK.getInstance().onPause();}
	public void onStop() { SJoyMSDK.getInstance().onStop();}
	public void onRestart() { SJoyMSDK.getInstance().onRestart();}
	public void onResume() { SJoyMSDK.getInstance().onResume();}
	public void onSaveInstanceState(Bundle outState) {}
	public void onWindowFocusChanged(boolean hasFocus) {}
	public void onConfigurationChanged(Configuration newConfig) { SJoyMSDK.getInstance().onConfigurationChanged(newConfig); }
	public void onNewIntent(Intent intent) { SJoyMSDK.getInstance().onNewIntent(intent); }
	public void onDestroy() { SJoyMSDK.getInstance().onDestroy();}
	/**
	 * Back does not close the activity itself. It asks the SDK to exit, and closing happens only
	 * in onExitGameSuccess.
	 */
	public void onBackPressed() { SJoyMSDK.getInstance().doExitGame(Global.getMain()); }
	public void onActivityResult(int requestCode, int resultCode, Intent data) { SJoyMSDK.getInstance().onActivityResult(requestCode,resultCode,data);}

	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		SJoyMSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	/**
	 * Set to true by onInitSuccess and never reset. jsLogin checks it.
	 */
	private boolean sdkinited = false;  
	private boolean loginwait = false;
	/**
	 * Set by jsLoginOut and cleared by jsLogin after it requests a switch.
	 */
	private boolean swicthAcc = false;
	private String appkey = "YOUR_APP_KEY";
	/**
	 * Holds the last role name sent in a tag 3, 4 or 5 report.
	 */
	private String oldname = "";
	
}
