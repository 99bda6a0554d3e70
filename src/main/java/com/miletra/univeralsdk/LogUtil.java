/*
 * Logs each line with a millisecond timestamp and the caller's tag under one global logcat tag.
 * When init finds a debugLog folder under the app's external files directory, each line is also
 * appended to a per-day file there. init stores the Activity and sets the flags. Logging before
 * init goes only to logcat, because SAVE starts false.
 */
package com.miletra.univeralsdk;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * Log工具，类似android.util.Log。
 * 日志统一使用"h2EngineSdk"作为tag输出，存在debugLog文件夹时同时写入本地文件。
 */
public class LogUtil
{
	private final static String Global_TAG = "h2EngineSdk";
	private static final String TAG = "LogUtil";
	
	/**
	 * While this is false, upLoad returns at once.
	 */
	public static boolean UPLOAD = false;
	
	private static boolean SAVE = false;
	private static boolean SHOW = true;
	
	/**
	 * SimpleDateFormat is not thread-safe; these shared instances are used from the UI thread and
	 * worker threads alike, so i, w and e are synchronized.
	 */
	private final static SimpleDateFormat m_DateFormatMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	private final static SimpleDateFormat m_DateFormatDay = new SimpleDateFormat("yyyy-MM-dd");
	
	private static Activity m_Activity;
	
	public static void init(Activity activity, boolean show)
	{
		// Kept for the path lookups that init and write make through getPath.
		m_Activity = activity;
		SHOW = show;
		//检查是否存在log文件夹
		if (new File(getPath()).exists())
		{
			SAVE = true;
			LogUtil.i(TAG, "启动本地log存储功能");
		}
		else
		{
			SAVE = false;
			LogUtil.i(TAG, "未启动本地log存储功能");
		}
	}
	
	public static synchronized void i(String TAG, String msg)
	{
		// Builds [timestamp][tag] message, the same line for logcat and for the file.
		String newMsg = "[" + m_DateFormatMS.format(new Date()) + "]" + "[" + TAG + "] " + msg;
		if (SHOW)
		{
			Log.i(Global_TAG, newMsg);
		}
		//写入磁盘
		if (SAVE)
		{
			write(newMsg);
		}
	}
	
	public static synchronized void w(String TAG, String msg)
	{
		String newMsg = "[" + m_DateFormatMS.format(new Date()) + "]" + "[" + TAG + "] " + msg;
		if (SHOW)
		{
			Log.w(Global_TAG, newMsg);
		}
		//写入磁盘
		if (SAVE)
		{
			write(newMsg);
		}
	}
	
	public static synchronized void e(String TAG, String msg)
	{
		String newMsg = "[" + m_DateFormatMS.format(new Date()) + "]" + "[" + TAG + "] " + msg;
		if (SHOW)
		{
			Log.e(Global_TAG, newMsg);
		}
		//写入磁盘
		if (SAVE)
		{
			write(newMsg);
		}
	}
	
	//获取日志文件存取路径
	private static String getPath()
	{
		// Returns an empty path when external files storage is unavailable.
		if (m_Activity.getExternalFilesDir("") == null)
		{
			Log.i(TAG, "m_Activity.getExternalFilesDir(\"\") == null");
			return "";
		}
		return  m_Activity.getExternalFilesDir("").getAbsolutePath() + File.separator + "debugLog" + File.separator;
	}
	
	private static void write(String msg)
	{
		try
		{
			String day = m_DateFormatDay.format(new Date());
			// One file per calendar day, named log_ plus the date and opened in append mode, so
			// entries from several runs on the same day accumulate.
			String file = "log_" + day + ".log";
			FileOutputStream out = new FileOutputStream(getPath() + file ,true);
			
			// Each entry ends its line; the bytes use the platform default charset.
			out.write((msg + "\n").getBytes());
			
			out.flush();
			// The stream is opened and closed again for every entry.
			out.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public static void upLoad()
	{
		if (!UPLOAD)
		{
			return;
		}
		
	}
}
