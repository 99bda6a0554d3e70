/*
 * Lazily makes one shared instance whose receiver is registered on the activity by start and
 * removed by stop. While registered, each battery broadcast becomes a percentage message sent
 * through UniversalUtil.sendMessageToUnity.
 */
package com.miletra.univeralsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 电池监听: 每次电量变化时把电量百分比发送给Unity (code 6)
 */
public class BatteryUtil
{
	private static BatteryUtil s_Instance = null;
	private boolean m_Listening = false;
	
	private BroadcastReceiver m_Receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Missing extras default to level 0 and scale 100, which reports 0 percent.
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			Map<String, Object> message = new HashMap<String, Object>();
			message.put("code", 6);
			// Integer arithmetic scales the raw level to 0–100, so level 30 on scale 200 gives
			// 30*100/200 = 15.
			message.put("level", level * 100 / scale);
			UniversalUtil.sendMessageToUnity(message);
		}
	};
	
	public static BatteryUtil getInstance()
	{
		if (s_Instance == null)
		{
			s_Instance = new BatteryUtil();
		}
		return s_Instance;
	}
	
	public void start(Activity activity)
	{
		activity.registerReceiver(m_Receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		m_Listening = true;
	}
	
	public void stop(Activity activity)
	{
		// The flag turns stop into a no-op when start never ran, since unregistering a receiver
		// that is not registered throws IllegalArgumentException.
		if (m_Listening)
		{
			activity.unregisterReceiver(m_Receiver);
			m_Listening = false;
		}
	}
}
