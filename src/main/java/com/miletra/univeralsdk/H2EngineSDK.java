/*
 * Receives JSON commands from Unity and dispatches them by their integer "code" to Android
 * services, the FreePlatform wrapper and the tracking libraries. Results go back to Unity as maps
 * through UniversalUtil.sendMessageToUnity, each tagged with its own "code". init first checks
 * device memory. If the check passes, a worker thread sends device info, initializes
 * FreePlatformUtil, JPush and TeaAgent, waits up to three seconds for a push registration ID and
 * finally sends code 90. The static lifecycle hooks forward activity events to FreePlatform and
 * TeaAgent, and onResume turns a still-pending payment into a cancel message.
 */
package com.miletra.univeralsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.allugame.freesdk.port.FreePlatform;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏接口类
 * 在该类中做如下调用：
 *  1 	与h2砖石引擎和游戏之间的通讯
 *  2	与h2SDK之间的交互调用
 */

public class H2EngineSDK
{
	private static final String TAG = "H2EngineSDK";
	
	/**
	 * Parses msg and switches on "code"; unknown codes are ignored. Text that is not JSON, or a
	 * missing field, throws JSONException, which is printed, and the command is dropped. For
	 * example, {"code":201,"id":3} removes local notification 3.
	 */
	public static void HandleUnityMessage(String msg)
	{
		LogUtil.i(TAG, "收到Unity发来的信息: " + msg);	
		
		// Read once; every command that needs a Context uses Unity's current activity.
		final Activity activity = UnityPlayer.currentActivity;
		
		try
		{
			JSONObject json = new JSONObject(msg);
			int id = json.getInt("code");
			switch (id)
			{
			case 200:	//本地通知
				// fireTime is read as a long in milliseconds and passed to the notification as its
				// broadcast time.
				addLocalNotification(activity, json.getInt("id"), json.getString("title"), json.getString("content"), json.getLong("fireTime"));
				break;
				
			case 201:	//移除本地通知
				removeNotification(activity, json.getInt("id"));
				break;
				
			case 11:	//获取外置存储路径
				GetExternalStorage();
				break;
				
			case 10:	//安装应用程序
				InstallApp(activity, json.getString("path"));
				break;
				
			case 7:	//复制内容
				CopyContent(activity, json.getString("content"));
				break;
				
			case 6:	//重启程序
				RestartApp(activity);
				break;
				
			case 9:	//初始化
				init(activity);
				break;
			
			case 0:	//!< 存储资源文件
				FileUtil.copyAssets(activity);
				break;
				
			case 100:	//!< 初始化SDK
				FreePlatformUtil.getInstance().init(activity);
				break;
				
			case 101:		//!< 登录SDK
				FreePlatformUtil.getInstance().login(activity);
				break;
				
			case 102:	//!< 登出SDK
				FreePlatformUtil.getInstance().logout();
				
				break;
				
			case 103:	//!< 选择账号
				FreePlatformUtil.getInstance().switchAccount(activity);
				break;
				
			case 104:	//!< 支付
				// payProcessing is set before pay(), so a pay result that arrives synchronously
				// inside pay() clears it.
				FreePlatformUtil.getInstance().payProcessing = true;
				FreePlatformUtil.getInstance().pay(activity, json.getString("title"), json.getString("orderId"), (float)json.getDouble("mount"), json.getString("cpInfo"));
				break;
				
			case 400:	//!< 初始化Tracking统计
				// The app ID comes from the manifest meta-data key TrackAppID, while the channel
				// comes from Unity's clientPkgID field.
				Tracking.initWithKeyAndChannelId(activity, UniversalUtil.getMetaString(activity, "TrackAppID"), json.getString("clientPkgID"));
				break;
				
			case 105:	//!< 设置支付
				{
					//充值成功后，使用以下接口提交充值事件，付款金额需为实际付款金额
					Tracking.setPayment(json.getString("orderID"), json.getString("payType"), json.getString("moneyType"), (float)json.getDouble("money"));
					// EventUtils gets the amount truncated to an int while Tracking gets the
					// float: a money value of 6.99 is reported as 6.99 and as 6.
					int money = (int)json.getDouble("money");
					EventUtils.setPurchase("", "", "", 1, json.getString("payType"), json.getString("moneyType"), true, money);
					// A reported payment also clears payProcessing, so onResume will not report a
					// cancel afterwards.
					FreePlatformUtil.getInstance().payProcessing = false;
				}
				break;
				
			case 1:	//!< 开始电池监听
				BatteryUtil.getInstance().start(activity);
				break;
				
			case 2:	//!<  结束电池监听
				BatteryUtil.getInstance().stop(activity);
				break;
				
			case 8:	//!< 打开WebView
				WebViewUtil.OpenWebView(activity, json.getString("url"));
				break;
				
				
			default:
				break;
			}
		}catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加本地通知
	 * @param activity	Activity
	 * @param notificationId	消息推送的id
	 * @param title				消息推送的标题
	 * @param content			消息推送的内容
	 * @param fireTime			推送的时间，毫秒
	 */
	public static void addLocalNotification(Activity activity, int notificationId, String title, String content, long fireTime)
	{
		try
		{
			// Builds a notification with builder ID 0 that shows title and content at fireTime.
			// Any exception from JPush is printed and the notification is skipped.
			JPushLocalNotification jpln = new JPushLocalNotification();
			jpln.setBuilderId(0);
			jpln.setNotificationId(notificationId);
			jpln.setTitle(title);
			jpln.setContent(content);
			jpln.setBroadcastTime(fireTime);
			
			JPushInterface.addLocalNotification(activity, jpln);
		} catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	/**
	 * 移除消息推送id
	 * @param activity	Activity
	 * @param notificationId	消息推送Id
	 */
	public static void removeNotification(Activity activity, int notificationId)
	{
		JPushInterface.removeLocalNotification(activity, notificationId);
	}
	
	/**
	 * 获取外置存储卡的路径
	 */
	public static void GetExternalStorage()
	{
		// Replies with code 5 and the absolute path of the primary external storage directory.
		Map<String, Object> message = new HashMap<String, Object>();
		message.put("code", 5);
		message.put("path", Environment.getExternalStorageDirectory().getAbsolutePath());
		UniversalUtil.sendMessageToUnity(message);
	}
	
	/**
	 * 安装应用程序
	 * @param activity
	 * @param path
	 */
	public static void InstallApp(final Activity activity, String path)
	{
		File file = new File(path);
		if (file != null)
		{
			try
			{
				// Views the file with the APK MIME type so the system package installer can open
				// it; if no activity can handle the intent, the catch block shows a toast.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} catch (Exception e)
			{
				e.printStackTrace();
				// The toast is shown on the UI thread, as Unity calls in from its own thread.
				activity.runOnUiThread(new Runnable()
				{
					
					public void run()
					{
						Toast.makeText(activity, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		else
		{
			LogUtil.i(TAG, "找不到给定地址的apk: " + path);
		}
	}
	
	/**
	 * 复制内容到剪贴板
	 * @param activity
	 * @param content
	 */
	public static void CopyContent(final Activity activity, final String content)
	{
		// The clipboard is written on the UI thread, and the clip is labelled "playerId".
		activity.runOnUiThread(new Runnable()
		{
			
			public void run()
			{
				ClipboardManager cmb = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setPrimaryClip(ClipData.newPlainText("playerId", content));
			}
		});
	}
	
	/**
	 * 重启应用程序
	 * @param activity
	 */
	public static void RestartApp(final Activity activity)
	{	
		// On the UI thread, a helper thread starts the app's launch intent and kills the current
		// process, while the UI thread finishes the activity; which of these happens first is not
		// fixed.
		activity.runOnUiThread(new Runnable()
		{
			
			public void run()
			{
				new Thread()
				{
					public void run()
					{
						//杀死该应用进程  
						String packageName = activity.getPackageName();  
						Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);  
						
						/**结束自己的进程后系统会自动拉起一个新的实例，这里的FLAG_ACTIVITY_CLEAR_TOP flag  
						* 作用是：若当前Activity已经存在，就不在新创建一个Activity。*/
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
						activity.startActivity(intent);  
						android.os.Process.killProcess(android.os.Process.myPid());  
					}
				}.start();
				
				activity.finish();
			}
		});
	}
	
	/**
	 * 初始化
	 * @param activity
	 */
	public static void init(final Activity activity)
	{		
		// Total memory divided by 1024; a result under 1024 blocks the game. For example, 3000000
		// / 1024 = 2929 passes, while 900000 / 1024 = 878 shows the warning.
		final int _memoryTotal = (int)(UniversalUtil.getMemTotal() / 1024);
		if (_memoryTotal < 1024)
		{
			LogUtil.i(TAG, "检测设备内存不满足运行程序标准");
			// The dialog is built and shown on the UI thread, as Unity calls in from its own thread.
			activity.runOnUiThread(new Runnable()
			{
				
				public void run()
				{
					AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
					dialog.setIcon(R.drawable.app_icon);
					dialog.setTitle("警告");
					dialog.setMessage("您的手机内存不足,无法正常运行游戏");
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Confirming the dialog kills the process, so initialization never
							// runs on such a device.
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					});
					dialog.show();
				}
			});
		}
		else
		{
			// Runs off the calling thread because the registration wait below can block for up to
			// three seconds.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					LogUtil.i(TAG, "开始执行初始化");
					GetExternalStorage();
					
					// Code 3 carries the user agent, device identifiers and the memory figure
					// computed above.
					Map<String, Object> jsonMap = new HashMap<String, Object>();
					jsonMap.put("code", 3);
					jsonMap.put("userAgent", System.getProperty("http.agent"));
					jsonMap.put("mac", UniqueID.getLocalMac(activity));
					jsonMap.put("imei", UniqueID.getDeviceId(activity));
					jsonMap.put("android_id", Settings.System.getString(activity.getContentResolver(), Settings.System.ANDROID_ID));
					jsonMap.put("unique_id", UniqueID.get(activity));
					jsonMap.put("memoryTotal", _memoryTotal);
					UniversalUtil.sendMessageToUnity(jsonMap);	//发送消息
					
					//初始化h2SDK
					FreePlatformUtil.getInstance().init(activity);
					
					//极光初始化
					JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志,集成阶段开启，调试完成后请务必关闭。
					JPushInterface.init(activity);     		// 初始化 JPush
					
					//头条配置信息设置
					TeaAgent.init(TeaConfigBuilder.create(activity) //
						.setAppName(UniversalUtil.getMetaString(activity, "TouTiao_AppName")) //在后台注册的app name
						.setChannel(UniversalUtil.getMetaString(activity, "TouTiao_Chanel")) //该应用的发布渠道
						.setAid(UniversalUtil.getMetaInt(activity, "TouTiao_AppID")) //此项必填 在后台注册的app id
						.createTeaConfig());
					TeaAgent.setDebug(true);
					
					
					long time = System.currentTimeMillis();
					// Loops without sleeping until JPush returns a non-empty registration ID or
					// more than 3000 ms have passed since time. Either way, code 4 is sent next,
					// possibly with an empty ID.
					while (true)
					{
						if (JPushInterface.getRegistrationID(activity).equals(""))
						{
							if (System.currentTimeMillis() - time > 3000L)
							{
								LogUtil.w(TAG, "等待获取极光推送registrationID超时: " + "3秒");
								break;
							}
						}
						else
						{
							break;
						}
					}
					
					jsonMap.clear();
					jsonMap.put("code", 4);
					// If the ID was not ready yet, JPushReceiver sends code 4 again when the
					// registration broadcast arrives.
					jsonMap.put("clientID", JPushInterface.getRegistrationID(activity));
					UniversalUtil.sendMessageToUnity(jsonMap);	//发送消息
					
					jsonMap.clear();
					// Code 90 tells Unity that this initialization sequence has finished.
					jsonMap.put("code", 90);
					UniversalUtil.sendMessageToUnity(jsonMap);
					LogUtil.i(TAG, "初始化执行完毕");
				}
			}).start();
		}
	}
	
	public static void onCreate(Activity activity, Bundle savedInstanceState)
	{
		FreePlatform.getInstance().onCreate();
	}

	public static void onWindowFocusChanged(boolean hasFocus)
	{
	
	}

	public static void onNewIntent(Activity activity, Intent intent)
	{
		
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity)
	{

	}

	public static void onConfigurationChanged(Configuration newConfig)
	{

	}

	public static void onRestart(Activity activity)
	{
		
	}

	public static void onStart(Activity activity)
	{
		FreePlatform.getInstance().onStart();
	}

	public static void onPause(Activity activity)
	{
		FreePlatform.getInstance().onPause();
		TeaAgent.onPause(activity);
	}

	public static void onResume(Activity activity)
	{
		FreePlatform.getInstance().onResume();
		TeaAgent.onResume(activity);
		// A payment still marked as processing when the activity resumes is sent to Unity as
		// PAY_CANCEL, unless a pay result or a 105 command has already cleared the flag.
		if (FreePlatformUtil.getInstance().payProcessing)
		{
			Map<String, Object> jsonMap = new HashMap<String, Object>();
			jsonMap.put("code", FreePlatformUtil.GameMessageID.PAY_CANCEL);
			UniversalUtil.sendMessageToUnity(jsonMap);
			FreePlatformUtil.getInstance().payProcessing = false;
		}
	}

	public static void onStop(Activity activity)
	{
		FreePlatform.getInstance().onStop();
	}

	public static void onDestroy(Activity activity)
	{
		FreePlatform.getInstance().onDestory();
		// Tracking is shut down after the SDK's destroy hook.
		Tracking.exitSdk();
	}
}
