package com.allugame.freesdk.port;

import android.app.Activity;
import android.util.Log;

import com.allugame.freesdk.callback.FreeCallback;
import com.allugame.freesdk.callback.FreeRegisterCallback;
import com.allugame.freesdk.entities.FreeOrder;

import java.util.UUID;

/**
 * Stand-in for the sign-in and billing platform. It signs in one guest account per run, made on
 * the first login, and answers every pay as unpaid (4000); only a test's own call to
 * setPayResult changes that answer. All answers go to the callback given to init.
 */
public class FreePlatform
{
	private static final String TAG = "FreePlatform";
	private static FreePlatform s_Instance = null;
	private static int s_PayResult = 4000;
	
	private FreeCallback m_Callback;
	private FreeRegisterCallback m_RegisterCallback;
	private String m_Account = null;
	private boolean m_SignedIn = false;
	
	public static FreePlatform getInstance()
	{
		if (s_Instance == null)
		{
			s_Instance = new FreePlatform();
		}
		return s_Instance;
	}
	
	//!< 仅供测试: 设置pay的返回码
	public static void setPayResult(int code)
	{
		s_PayResult = code;
	}
	
	public void init(Activity activity, FreeCallback callback)
	{
		m_Callback = callback;
		m_Callback.onResult(1, "");
	}
	
	public void setRegisterCallback(FreeRegisterCallback callback)
	{
		m_RegisterCallback = callback;
	}
	
	public void login(Activity activity)
	{
		if (m_Account == null)
		{
			register();
		}
		m_SignedIn = true;
		m_Callback.onResult(3, "{\"account\":\"" + m_Account + "\"}");
	}
	
	public void switchAccount(Activity activity)
	{
		register();
		login(activity);
	}
	
	public void logout()
	{
		if (!m_SignedIn)
		{
			m_Callback.onResult(9, "");
			return;
		}
		m_SignedIn = false;
	}
	
	public void pay(Activity activity, FreeOrder order)
	{
		Log.i(TAG, "pay " + order);
		m_Callback.onResult(s_PayResult, "");
	}
	
	private void register()
	{
		m_Account = "guest_" + UUID.randomUUID().toString().substring(0, 8);
		m_RegisterCallback.onResult(true, m_Account);
	}
	
	public void auth() {}
	public void onCreate() {}
	public void onStart() {}
	public void onPause() {}
	public void onResume() {}
	public void onStop() {}
	public void onDestory() {}
}
