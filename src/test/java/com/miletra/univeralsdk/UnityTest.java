package com.miletra.univeralsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.allugame.freesdk.port.FreePlatform;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Unity's part in the tests and the example: starts the game's activity, sends Unity messages and
 * reads back what reaches the Unity stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityTest
{
	protected ActivityController<MainActivity> m_Controller;
	protected MainActivity m_Activity;
	
	@Before
	public void startGame() throws Exception
	{
		// Robolectric keeps static fields between tests, so each test starts with fresh singletons.
		setStatic(FreePlatformUtil.class, "s_Instance", null);
		setStatic(FreePlatform.class, "s_Instance", null);
		setStatic(BatteryUtil.class, "s_Instance", null);
		setStatic(cn.jpush.android.api.JPushInterface.class, "s_RegistrationID", "");
		// The pay answer is static and outlives a test, so it goes back to unpaid.
		FreePlatform.setPayResult(4000);
		m_Controller = Robolectric.buildActivity(MainActivity.class).setup();
		m_Activity = m_Controller.get();
	}
	
	private static void setStatic(Class<?> type, String name, Object value) throws Exception
	{
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
	
	/**
	 * Sends one message as Unity does, from a thread of its own, and waits for the threads and main
	 * looper work it starts.
	 */
	public static void send(final String json) throws InterruptedException
	{
		// This snapshot lets the code join only the threads the message starts.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		Thread unity = new Thread(new Runnable()
		{
			public void run()
			{
				H2EngineSDK.HandleUnityMessage(json);
			}
		});
		unity.start();
		// Every join has a 10 s limit, so a hung handler cannot stall the suite. The asserts then
		// see only what finished.
		unity.join(10000);
		// Main-thread work posted by the message can start threads, so the looper runs before the
		// joins and again after, for work those threads post.
		shadowOf(Looper.getMainLooper()).idle();
		for (Thread thread : Thread.getAllStackTraces().keySet())
		{
			if (!before.contains(thread))
			{
				thread.join(10000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	/** Every answer that reached the Unity stand-in, in order. */
	public static List<JSONObject> answers() throws Exception
	{
		List<JSONObject> answers = new ArrayList<JSONObject>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer"))
		{
			// Each UnityPlayer log line has text before the JSON. A line without '{' makes
			// substring(-1) throw.
			answers.add(new JSONObject(item.msg.substring(item.msg.indexOf('{'))));
		}
		return answers;
	}
	
	public static List<Integer> codes() throws Exception
	{
		List<Integer> codes = new ArrayList<Integer>();
		for (JSONObject answer : answers())
		{
			// An answer without a code throws here.
			codes.add(answer.getInt("code"));
		}
		return codes;
	}
	
	/** The messages logged under a stand-in's tag, such as "Tracking". */
	public static String logs(String tag)
	{
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			// Every message ends with a newline. A tag that was never logged gives "".
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}
}
