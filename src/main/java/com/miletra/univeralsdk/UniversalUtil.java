/*
 * Every answer to Unity goes through sendMessageToUnity as one JSON object, which is how
 * BatteryUtil reports its code-6 level. Both meta-data getters share one manifest lookup that
 * falls back to an empty Bundle. getMemTotal reads the memory size separately from /proc/meminfo.
 */
package com.miletra.univeralsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通用工具类: 向Unity发送消息, 读取meta-data和设备内存
 */
public class UniversalUtil
{
	private static final String TAG = "UniversalUtil";
	private static final String UNITY_OBJECT = "H2EngineSDK";	//!< 接收消息的Unity对象
	private static final String UNITY_METHOD = "OnMessage";	//!< 接收消息的Unity方法
	
	/**
	 * 以JSON发送消息到Unity
	 */
	public static void sendMessageToUnity(Map<String, Object> message)
	{
		// Each map entry becomes a JSON key, so {code=6, level=15} is sent as
		// {"code":6,"level":15}.
		String json = new JSONObject(message).toString();
		LogUtil.i(TAG, "发送给Unity的信息: " + json);
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, UNITY_METHOD, json);
	}
	
	public static String getMetaString(Context context, String name)
	{
		// A name that is absent gives null here and 0 from getMetaInt, as Bundle does.
		return getMetaData(context).getString(name);
	}
	
	public static int getMetaInt(Context context, String name)
	{
		return getMetaData(context).getInt(name);
	}
	
	private static Bundle getMetaData(Context context)
	{
		try
		{
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			return new Bundle();
		}
	}
	
	/**
	 * 设备总内存, 单位KB (/proc/meminfo的MemTotal), 读取失败时为0
	 */
	public static long getMemTotal()
	{
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo")))
		{
			for (String line = reader.readLine(); line != null; line = reader.readLine())
			{
				if (line.startsWith("MemTotal:"))
				{
					// Strips every non-digit, so "MemTotal:  2048000 kB" becomes 2048000 in KB;
					// RulesTest fakes 512*1024 to stand for a device with little memory.
					return Long.parseLong(line.replaceAll("\\D", ""));
				}
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return 0;
	}
}
