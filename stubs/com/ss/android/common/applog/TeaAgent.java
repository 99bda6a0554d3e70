package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TouTiao app log service: each call only logs its name and arguments under the
 * tag "TeaAgent".
 */
public class TeaAgent
{
	private static final String TAG = "TeaAgent";
	
	public static void init(TeaConfig config)
	{
		Log.i(TAG, "init " + config);
	}
	
	public static void setDebug(boolean debug)
	{
		Log.i(TAG, "setDebug " + debug);
	}
	
	public static void onResume(Context context)
	{
		Log.i(TAG, "onResume");
	}
	
	public static void onPause(Context context)
	{
		Log.i(TAG, "onPause");
	}
}
