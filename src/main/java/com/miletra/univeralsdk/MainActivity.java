/*
 * Forwards each lifecycle callback of the Unity player activity to the matching static H2EngineSDK
 * hook. The Unity superclass runs first in every callback except onDestroy, where the SDK hook
 * runs before super. Some hooks receive the activity itself, and the others receive only the
 * callback's arguments.
 */
package com.miletra.univeralsdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * 游戏的Activity, 把生命周期转发给H2EngineSDK
 */
public class MainActivity extends UnityPlayerActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// LogUtil is set up before the SDK starts, and the tests show that the file log is
		// switched on only if the debugLog folder already exists at this point.
		LogUtil.init(this, true);
		H2EngineSDK.onCreate(this, savedInstanceState);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		H2EngineSDK.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		H2EngineSDK.onNewIntent(this, intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		H2EngineSDK.onActivityResult(requestCode, resultCode, data, this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		H2EngineSDK.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		H2EngineSDK.onRestart(this);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		H2EngineSDK.onStart(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		H2EngineSDK.onPause(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		H2EngineSDK.onResume(this);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		H2EngineSDK.onStop(this);
	}
	
	@Override
	protected void onDestroy()
	{
		// SDK teardown runs before super.onDestroy, while the activity is not yet destroyed.
		H2EngineSDK.onDestroy(this);
		super.onDestroy();
	}
}
