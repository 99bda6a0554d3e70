/*
 * Gives three independent device identifiers, none of which depends on another or on call order.
 * They are the Wi-Fi MAC address, the telephony IMEI and a random UUID kept in this app's private
 * shared preferences.
 */
package com.miletra.univeralsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备标识
 */
public class UniqueID
{
	private static final String TAG = "UniqueID";
	private static final String PREFS = "UniqueID";
	private static final String KEY = "unique_id";
	
	//获取wifi的MAC地址
	public static String getLocalMac(Context context)
	{
		WifiManager wifi = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}
	
	//获取设备IMEI, 没有权限时为空
	public static String getDeviceId(Context context)
	{
		try
		{
			return ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e)
		{
			LogUtil.w(TAG, "无法获取设备IMEI: " + e.getMessage());
			return "";
		}
	}
	
	//获取本应用生成并保存的唯一ID
	public static String get(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY, null);
		// The first call creates and stores the UUID. apply writes to disk in the background but
		// updates the in-memory preferences at once, so later calls in the same process get the
		// same ID.
		if (id == null)
		{
			id = UUID.randomUUID().toString();
			prefs.edit().putString(KEY, id).apply();
		}
		return id;
	}
}
