package com.allugame.freesdk.callback;

/**
 * Stand-in for the sign-in and billing platform's result callback.
 */
public interface FreeCallback
{
	void onResult(int code, String msg);
}
