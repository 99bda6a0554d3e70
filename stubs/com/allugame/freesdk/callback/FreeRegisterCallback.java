package com.allugame.freesdk.callback;

/**
 * Stand-in for the sign-in platform's callback for a newly registered account.
 */
public interface FreeRegisterCallback
{
	void onResult(boolean isSuccess, String openId);
}
