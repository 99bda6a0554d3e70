/*
 * Handles JPush broadcasts by action. A new registration ID is forwarded to Unity as code 4, and
 * an opened notification brings MainActivity to the front with the push extras. Every other action
 * is only logged, with printBundle and processCustomMessage formatting what is written.
 */
package com.miletra.univeralsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;
import java.util.Map;

public class JPushReceiver extends BroadcastReceiver
{
	private static final String TAG = "JPushReceiver";

	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Every exception is caught and printed, so a null bundle or a failing Unity send ends
		// handling.
		try
		{
			Bundle bundle = intent.getExtras();
			Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
			
			if( JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()) )
			{
				// Uses the same code 4 and clientID key as H2EngineSDK.init, so Unity gets the ID
				// whether it arrives during init or later.
				String regId = bundle.getString( JPushInterface.EXTRA_REGISTRATION_ID );
				Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
				
				//传送到Unity  
				Map<String, Object> msgMap = new HashMap<String, Object>();
				msgMap.put("code", 4);
				msgMap.put("clientID", regId);
				UniversalUtil.sendMessageToUnity(msgMap);
			}
			else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction() ) )
			{
				processCustomMessage(context, bundle);
			}
			else if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction() ) )
			{
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID );
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId );
			}
			else if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction() ) )
			{
				Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
				// The extras are copied so MainActivity sees the push payload. NEW_TASK is needed
				// to start an activity from a receiver context, and CLEAR_TOP brings back an
				// existing MainActivity.
				Intent i = new Intent(context, MainActivity.class );
				i.putExtras(bundle );
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
				context.startActivity( i );
			}
			else if(JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction() ) )
			{
				Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			}
			else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction()))
			{
				// Defaults to false when the extra is absent.
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			}
			else
			{
				Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * Lists each key of the bundle with its value; empty for a null bundle.
	 */
	private static String printBundle(Bundle bundle)
	{
		StringBuilder sb = new StringBuilder();
		if (bundle != null)
		{
			for (String key : bundle.keySet())
			{
				// bundle.get returns the raw value, so each entry is printed through its toString.
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

	//打印自定义消息
	private void processCustomMessage(Context context, Bundle bundle )
	{
		// Only logs the custom message text; nothing is forwarded to Unity.
		Log.d(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!![MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
	}
}
