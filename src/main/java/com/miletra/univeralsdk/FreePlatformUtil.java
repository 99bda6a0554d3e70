/*
 * Wraps the FreePlatform SDK in a singleton that is created on first use. Login, logout, account
 * switching and payment calls go straight to the SDK. init registers one result callback that maps
 * the SDK's result codes to game message IDs and sends them to Unity through
 * UniversalUtil.sendMessageToUnity, refilling the shared m_Message map each time. payProcessing is
 * set by H2EngineSDK before a payment, and this callback clears it on any pay result. init also
 * registers a registration listener that reports successful sign-ups to Unity and the tracking
 * libraries.
 */
package com.miletra.univeralsdk;

import android.app.Activity;

import com.allugame.freesdk.callback.FreeCallback;
import com.allugame.freesdk.callback.FreeRegisterCallback;
import com.allugame.freesdk.entities.FreeOrder;
import com.allugame.freesdk.port.FreePlatform;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.lib.EventUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FreePlatformUtil
{	
	/**
	 * Set to true by H2EngineSDK just before pay(). It is cleared by any pay result here, by a 105
	 * command, or by H2EngineSDK.onResume, which treats a flag that is still set as a cancelled
	 * payment.
	 */
	public boolean payProcessing = false;
	/**
	 * Set only on an init-success result, so after a failed or pending init a later init call
	 * registers both callbacks again.
	 */
	private boolean m_Init = false;	//!< 是否完成初始化
	/**
	 * Reused for every SDK result and cleared at the start of each callback, so keys such as
	 * "info" from an earlier login never reach the next message.
	 */
	private Map<String, Object> m_Message = new HashMap<String, Object>();
	
	private static FreePlatformUtil s_Instance = null;
	/**
	 * Creates the instance on the first call and returns that same instance afterwards; the null
	 * check is not synchronized.
	 */
	public static FreePlatformUtil getInstance() 
	{
		if (s_Instance == null)
		{
			s_Instance = new FreePlatformUtil();
		}
		return s_Instance;
	}
	
	public void login(Activity activity)
	{
		FreePlatform.getInstance().login(activity);
	}
	
	public void logout() 
	{
		FreePlatform.getInstance().logout();
	}
	
	public void switchAccount(Activity activity)
	{
		FreePlatform.getInstance().switchAccount(activity);
	}
	
	/**
	 * Packs the arguments into a FreeOrder; the outcome comes back through the callback registered
	 * in init as code 9000, 4000 or 6001.
	 */
	public void pay(Activity activity, String title, String orderId, float mount, String cpInfo)
	{
		FreeOrder order = new FreeOrder(title, orderId, mount, cpInfo);
		FreePlatform.getInstance().pay(activity, order);
	}
	
	/**
	 * Result codes the SDK passes to the init callback: init and login results are small integers,
	 * while pay results use 9000, 4000 and 6001.
	 */
	private class onResultCode
	{
		public static final int FREE_PLATFORM_INIT_SUCCESS = 1; //初始化成功
		public static final int FREE_PLATFORM_INIT_FAIL = 2; //初始化失败
		public static final int FREE_PLATFORM_LOGIN_SUCCESS = 3; //登录成功
		public static final int FREE_PLATFORM_LOGIN_CANCEL = 4; //取消登录
		public static final int FREE_PLATFORM_LOGIN_ACTIVE = 7; //用户激活
		public static final int FREE_PLATFORM_LOGOUT_FAILE = 8; //注销失败
		public static final int FREE_PLATFORM_NO_LOGIN = 9;//尚未登录
		public static final int FREE_PLATFORM_INIT_EXECUTING = 11;//正在执行初始化
		
		public static final int FREE_PLATFORM_PAY_SUCCESS = 9000;//支付成功
		public static final int FREE_PLATFORM_PAY_FAILE = 4000;//支付失败
		public static final int FREE_PLATFORM_CANCEL_ORDER = 6001;//支付取消
	}
	
	/**
	 * Values sent to Unity under the "code" key; the class is package-visible so
	 * H2EngineSDK.onResume can send PAY_CANCEL.
	 */
	class GameMessageID
	{
		public static final int INIT_SDK_FINISH = 10;	//!< 完成SDK初始化
		public static final int INIT_SDK_FAIL = 11;	//!< SDK初始化失败
		public static final int LOGIN_SUCCESS = 12;	//!< 登录成功
		public static final int USER_LOGOUT_CLICK_CANCEL = 13;	//!< 点击取消注销
		public static final int INIT_SDK_EXECUTING = 14;	//!< SDK正在初始化或者初始化尚未完成
		public static final int ACTIVE_USER = 15;	//!< 激活用户
		public static final int LOGOUT_FAIL = 16;	//!< 注销失败
		public static final int NO_LOGIN = 17;	//!< 尚未登录
		public static final int PAY_SUCCESS = 18;	//!< 支付成功
		public static final int PAY_FAIL = 19;	//!< 支付失败
		public static final int PAY_CANCEL = 20;	//!< 支付取消
		public static final int REGISTER_SUCCESS = 21;	//!< 注册成功
	}
	
	/**
	 * Returns at once once an init has succeeded; otherwise it registers the result callback and
	 * the registration callback with the SDK.
	 */
	public void init(final Activity activity)
	{
		if (m_Init)
		{
			return;
		}
		FreePlatform.getInstance().init(activity, new FreeCallback()
		{
			
			@Override
			public void onResult(int code, String msg)
			{
				m_Message.clear();
				// Each known code becomes one GameMessageID sent to Unity. For example, pay result
				// 6001 becomes PAY_CANCEL (20) and clears payProcessing. Codes not listed, such as
				// 5 or 10, send nothing.
				switch (code)
				{
					case onResultCode.FREE_PLATFORM_INIT_SUCCESS:
						{
							m_Init = true;
							m_Message.put("code", GameMessageID.INIT_SDK_FINISH);
							
							UniversalUtil.sendMessageToUnity(m_Message);
						}
						break;
						
					case onResultCode.FREE_PLATFORM_INIT_FAIL:
						{
							m_Message.put("code", GameMessageID.INIT_SDK_FAIL);
							UniversalUtil.sendMessageToUnity(m_Message);
						}
						break;
						
					case onResultCode.FREE_PLATFORM_LOGIN_SUCCESS:
						{
							// auth() runs before msg is parsed, so it runs even if msg is not
							// JSON, in which case nothing is sent. If msg lacks "account",
							// LOGIN_SUCCESS has already gone to Unity and only the tracking call
							// is skipped.
							FreePlatform.getInstance().auth();
							try {
								JSONObject data = new JSONObject(msg);
								m_Message.put("code", GameMessageID.LOGIN_SUCCESS);
								m_Message.put("info", data);
								UniversalUtil.sendMessageToUnity(m_Message);
								
								//登录成功后，提交登录事件
								Tracking.setLoginSuccessBusiness(data.getString("account"));
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}		
						break;
						
					case onResultCode.FREE_PLATFORM_LOGIN_CANCEL :
						{
							// A cancelled login is reported under the USER_LOGOUT_CLICK_CANCEL ID.
							m_Message.put("code", GameMessageID.USER_LOGOUT_CLICK_CANCEL);
							UniversalUtil.sendMessageToUnity(m_Message);
						}
						break;
						
					case onResultCode.FREE_PLATFORM_LOGIN_ACTIVE :
						{
							m_Message.put("code", GameMessageID.ACTIVE_USER);
							UniversalUtil.sendMessageToUnity(m_Message);
							// Activation also records a mobile login event with EventUtils, after
							// the Unity message is sent.
							EventUtils.setLogin("mobile", true);
						}
						break;
						
					case onResultCode.FREE_PLATFORM_LOGOUT_FAILE :
						{
							m_Message.put("code", GameMessageID.LOGOUT_FAIL);
							UniversalUtil.sendMessageToUnity(m_Message);
						}
						break;
						
					case onResultCode.FREE_PLATFORM_NO_LOGIN :
						{
							m_Message.put("code", GameMessageID.NO_LOGIN);
							UniversalUtil.sendMessageToUnity(m_Message);
						}
						break;
						
					case onResultCode.FREE_PLATFORM_PAY_SUCCESS :
						{
							m_Message.put("code", GameMessageID.PAY_SUCCESS);
							UniversalUtil.sendMessageToUnity(m_Message);
							// Each of the three pay outcomes clears payProcessing, so onResume
							// does not send a second PAY_CANCEL for the same payment.
							payProcessing = false;
						}
						
						break;
						
					case onResultCode.FREE_PLATFORM_PAY_FAILE :
						{
							m_Message.put("code", GameMessageID.PAY_FAIL);
							UniversalUtil.sendMessageToUnity(m_Message);
							payProcessing = false;
						}
						break;
						
					case onResultCode.FREE_PLATFORM_CANCEL_ORDER :
						{
							m_Message.put("code", GameMessageID.PAY_CANCEL);
							UniversalUtil.sendMessageToUnity(m_Message);
							payProcessing = false;
						}
						break;
						
					case onResultCode.FREE_PLATFORM_INIT_EXECUTING :
						{
							m_Message.put("code", GameMessageID.INIT_SDK_EXECUTING);
							UniversalUtil.sendMessageToUnity(m_Message);
						}
						break;
						
					default:
						break;
				}
			}
		});

		//添加账号注册监听事件
		FreePlatform.getInstance().setRegisterCallback(new FreeRegisterCallback()
		{
			@Override
			public void onResult(boolean isSuccess, String openId)
			{
				// A failed registration is neither sent to Unity nor tracked.
				if (!isSuccess)
				{
					return;
				}
				// Uses a fresh map rather than m_Message and adds the openId under "account" next
				// to REGISTER_SUCCESS.
				Map<String, Object> msgMap = new HashMap<String, Object>();
				msgMap.put("code", GameMessageID.REGISTER_SUCCESS);
				msgMap.put("account", openId);
				UniversalUtil.sendMessageToUnity(msgMap);
				
				//调用注册监测接口，上传注册用户信息
				Tracking.setRegisterWithAccountID(openId);
				EventUtils.setRegister("mobile", true);
			}
		});
	}
}
