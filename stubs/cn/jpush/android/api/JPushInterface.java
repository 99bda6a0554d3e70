/*
 * Keeps one registration ID in a static field and delivers local notifications as broadcasts from
 * AlarmManager. Each alarm is keyed by the notification ID as the request code.
 */
package cn.jpush.android.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.UUID;

/**
 * Stand-in for the JPush push service. There is no push server: init makes a registration ID once
 * and broadcasts it to the app, and a local notification is an AlarmManager alarm whose broadcast
 * reaches the app at its time. Actions and extras are this stand-in's own.
 */
public class JPushInterface
{
	public static final String ACTION_REGISTRATION_ID = "jpush.stub.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "jpush.stub.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "jpush.stub.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "jpush.stub.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "jpush.stub.RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "jpush.stub.CONNECTION";
	public static final String EXTRA_REGISTRATION_ID = "jpush.stub.extra.REGISTRATION_ID";
	public static final String EXTRA_NOTIFICATION_ID = "jpush.stub.extra.NOTIFICATION_ID";
	public static final String EXTRA_MESSAGE = "jpush.stub.extra.MESSAGE";
	public static final String EXTRA_EXTRA = "jpush.stub.extra.EXTRA";
	public static final String EXTRA_CONNECTION_CHANGE = "jpush.stub.extra.CONNECTION_CHANGE";
	
	private static boolean s_Debug = false;
	private static String s_RegistrationID = "";
	
	public static void setDebugMode(boolean debug)
	{
		// Only stores the flag, which nothing reads; the real JPush switches on its debug logging.
		s_Debug = debug;
	}
	
	public static void init(Context context)
	{
		if (s_RegistrationID.equals(""))
		{
			s_RegistrationID = UUID.randomUUID().toString().replace("-", "");
			Intent intent = new Intent(ACTION_REGISTRATION_ID).setPackage(context.getPackageName());
			context.sendBroadcast(intent.putExtra(EXTRA_REGISTRATION_ID, s_RegistrationID));
		}
	}
	
	public static String getRegistrationID(Context context)
	{
		return s_RegistrationID;
	}
	
	public static void addLocalNotification(Context context, JPushLocalNotification notification)
	{
		AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarm.set(AlarmManager.RTC_WAKEUP, notification.getBroadcastTime(), pending(context, (int)notification.getNotificationId()));
	}
	
	public static void removeLocalNotification(Context context, long notificationId)
	{
		AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pending(context, (int)notificationId));
	}
	
	private static PendingIntent pending(Context context, int notificationId)
	{
		Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED).setPackage(context.getPackageName());
		intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
		return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
