/*
 * Sends nothing to any tracking server, unlike the real service; the tests compare these log lines
 * instead.
 */
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Reyun tracking service: each call only logs its name and arguments under the tag
 * "Tracking".
 */
public class Tracking
{
	private static final String TAG = "Tracking";
	
	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId)
	{
		Log.i(TAG, "initWithKeyAndChannelId " + appKey + " " + channelId);
	}
	
	public static void setRegisterWithAccountID(String accountId)
	{
		Log.i(TAG, "setRegisterWithAccountID " + accountId);
	}
	
	public static void setLoginSuccessBusiness(String accountId)
	{
		Log.i(TAG, "setLoginSuccessBusiness " + accountId);
	}
	
	public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount)
	{
		Log.i(TAG, "setPayment " + transactionId + " " + paymentType + " " + currencyType + " " + currencyAmount);
	}
	
	public static void exitSdk()
	{
		Log.i(TAG, "exitSdk");
	}
}
