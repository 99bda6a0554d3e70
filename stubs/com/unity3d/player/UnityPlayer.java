package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Unity engine's player: it only logs each message that the plug-in sends to the
 * game, under the tag "UnityPlayer".
 */
public class UnityPlayer
{
	public static Activity currentActivity;
	
	/**
	 * Unlike Unity, delivers nothing to the game.
	 */
	public static void UnitySendMessage(String object, String method, String message)
	{
		Log.i("UnityPlayer", object + "." + method + " " + message);
	}
}
