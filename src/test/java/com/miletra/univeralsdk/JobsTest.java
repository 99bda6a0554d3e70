package com.miletra.univeralsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * One test a job of the plug-in, started where its user starts it.
 */
public class JobsTest extends UnityTest
{
	/**
	 * setup() has already run create, start and resume, so Unity's current activity is set and the
	 * SDK has logged that the local log store is off because no debugLog folder exists.
	 */
	@Test
	public void startForwardsTheActivityLifecycle()
	{
		assertEquals(m_Activity, UnityPlayer.currentActivity);
		assertTrue(logs("h2EngineSdk").contains("未启动本地log存储功能"));
		// The TeaAgent stub must log exactly one resume, which came from setup, and one pause.
		// Destroying the activity must end tracking with exactly one exitSdk.
		m_Controller.pause().stop().destroy();
		assertEquals("onResume\nonPause\n", logs("TeaAgent"));
		assertEquals("exitSdk\n", logs("Tracking"));
	}
	
	@Test
	public void initialiseAnswersInOrder() throws Exception
	{
		// Message 9 must produce six answers in this fixed order. The second answer carries the
		// device fields, and the fourth carries the push client ID.
		send("{\"code\":9}");
		assertEquals(Arrays.asList(5, 3, 10, 4, 90, 4), codes());
		JSONObject device = answers().get(1);
		assertEquals(UniqueID.get(m_Activity), device.getString("unique_id"));
		// memoryTotal is in KB as read from /proc/meminfo, so a failed read, which gives 0, would
		// fail this check.
		assertTrue(device.getInt("memoryTotal") >= 1024);
		assertTrue(device.has("userAgent") && device.has("mac") && device.has("imei") && device.has("android_id"));
		// The client ID is the registration ID that the JPush stub made during start-up, so it is
		// not empty.
		assertNotEquals("", answers().get(3).getString("clientID"));
		assertTrue(logs("TeaAgent").contains("init univeralsdk local 1"));
	}
	
	@Test
	public void externalStoragePath() throws Exception
	{
		// Message 11 answers with the absolute path of the external storage root.
		send("{\"code\":11}");
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), answers().get(0).getString("path"));
	}
	
	@Test
	public void installOpensTheApk() throws Exception
	{
		// Message 10 must start an ACTION_VIEW intent for the file URI, typed as an APK; RulesTest
		// covers the case where no app can open it.
		send("{\"code\":10,\"path\":\"/sdcard/game.apk\"}");
		Intent intent = shadowOf(m_Activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/game.apk")), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}
	
	@Test
	public void copyText() throws Exception
	{
		// Message 7 puts its content into the primary clip as the first item.
		send("{\"code\":7,\"content\":\"player-42\"}");
		ClipboardManager clipboard = (ClipboardManager)m_Activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("player-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
	
	@Test
	public void restartLaunchesAgainAndKills() throws Exception
	{
		// Message 6 relaunches MainActivity, finishes the current activity and kills its own
		// process. ShadowProcess only records the kill, so the test JVM keeps running.
		send("{\"code\":6}");
		Intent intent = shadowOf(m_Activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(m_Activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
	
	@Test
	public void storeResourceFiles() throws Exception
	{
		// Message 0 copies the assets, so the test asset data/version.txt must appear under the
		// external files directory with the same relative path and contents.
		send("{\"code\":0}");
		File copy = new File(m_Activity.getExternalFilesDir(""), "data/version.txt");
		assertEquals("1.0\n", new String(Files.readAllBytes(copy.toPath())));
	}
	
	@Test
	public void sdkInitOnlyOnce() throws Exception
	{
		// Sending message 100 twice must give exactly one answer 10.
		send("{\"code\":100}");
		send("{\"code\":100}");
		assertEquals(Arrays.asList(10), codes());
	}
	
	@Test
	public void loginRegistersTheFirstAccount() throws Exception
	{
		// The first login registers a guest account through the stub's register callback, which
		// gives answer 21 with the account and then answer 12 with the same account in info. The
		// second login gives only 12, because the account already exists.
		send("{\"code\":100}");
		send("{\"code\":101}");
		send("{\"code\":101}");
		List<JSONObject> answers = answers();
		assertEquals(Arrays.asList(10, 21, 12, 12), codes());
		String account = answers.get(1).getString("account");
		assertEquals(account, answers.get(2).getJSONObject("info").getString("account"));
		assertEquals(account, answers.get(3).getJSONObject("info").getString("account"));
		// Registration and login reach the tracking stub in that order. EventUtils logs
		// setRegister only once.
		assertTrue(logs("Tracking").contains("setRegisterWithAccountID " + account + "\nsetLoginSuccessBusiness " + account));
		assertEquals("setRegister mobile true\n", logs("EventUtils"));
	}
	
	@Test
	public void logoutWhenNotSignedIn() throws Exception
	{
		// The first logout, made while signed in, answers nothing. The second finds no one signed
		// in, and the platform code 9 it gets back becomes answer 17.
		send("{\"code\":100}");
		send("{\"code\":101}");
		send("{\"code\":102}");
		send("{\"code\":102}");
		assertEquals(Arrays.asList(10, 21, 12, 17), codes());
	}
	
	@Test
	public void switchAccountMakesANewOne() throws Exception
	{
		// Switching registers a fresh account (answer 21) and logs it in (answer 12), so the new
		// account differs from the first.
		send("{\"code\":100}");
		send("{\"code\":101}");
		send("{\"code\":103}");
		List<JSONObject> answers = answers();
		assertEquals(Arrays.asList(10, 21, 12, 21, 12), codes());
		String account = answers.get(3).getString("account");
		assertNotEquals(answers.get(1).getString("account"), account);
		assertEquals(account, answers.get(4).getJSONObject("info").getString("account"));
	}
	
	@Test
	public void payIsUnpaidAndNoCancelOnResume() throws Exception
	{
		// The stub's default pay result 4000 becomes answer 19. A pause and resume afterwards must
		// add no cancel answer, because this pay was answered.
		send("{\"code\":100}");
		send("{\"code\":104,\"title\":\"gems\",\"orderId\":\"o1\",\"mount\":6.5,\"cpInfo\":\"s1\"}");
		m_Controller.pause().resume();
		assertEquals(Arrays.asList(10, 19), codes());
	}
	
	@Test
	public void reportAPayment() throws Exception
	{
		// Message 105 reports a payment. Tracking gets the amount as a float, 6.5, while
		// EventUtils gets three empty arguments, a count of 1 and the amount as 6.
		send("{\"code\":105,\"orderID\":\"o1\",\"payType\":\"alipay\",\"moneyType\":\"CNY\",\"money\":6.5}");
		assertEquals("setPayment o1 alipay CNY 6.5\n", logs("Tracking"));
		assertEquals("setPurchase    1 alipay CNY true 6\n", logs("EventUtils"));
	}
	
	@Test
	public void startTracking() throws Exception
	{
		// Message 400 starts tracking, with the channel taken from clientPkgID and the app key
		// supplied by the SDK.
		send("{\"code\":400,\"clientPkgID\":\"channel-7\"}");
		assertEquals("initWithKeyAndChannelId track-app-id channel-7\n", logs("Tracking"));
	}
	
	@Test
	public void localNotificationScheduledAndRemoved() throws Exception
	{
		ShadowAlarmManager alarms = shadowOf((AlarmManager)m_Activity.getSystemService(Context.ALARM_SERVICE));
		// Message 200 schedules an alarm whose trigger time is fireTime, passed through unchanged.
		send("{\"code\":200,\"id\":7,\"title\":\"t\",\"content\":\"c\",\"fireTime\":4102444800000}");
		assertEquals(4102444800000L, alarms.peekNextScheduledAlarm().triggerAtTime);
		// Firing the alarm delivers the stub's notification broadcast, which JPushReceiver logs
		// with ID 7 once the main looper is idled.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logs("JPushReceiver").contains("接收到推送下来的通知的ID: 7"));
		// Message 201 with the same ID cancels the alarm, because the stub keys each PendingIntent
		// by the notification ID.
		send("{\"code\":201,\"id\":7}");
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
	
	@Test
	public void batteryLevelWhileListening() throws Exception
	{
		// Level 30 on scale 200 must arrive as 15 percent.
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200);
		send("{\"code\":1}");
		m_Activity.sendBroadcast(battery);
		send("{\"code\":2}");
		m_Activity.sendBroadcast(battery);
		shadowOf(Looper.getMainLooper()).idle();
		// The second broadcast comes after message 2 stopped the listener, so exactly one code-6
		// answer is expected.
		assertEquals(Arrays.asList(6), codes());
		assertEquals(15, answers().get(0).getInt("level"));
	}
	
	@Test
	public void webPageOverTheGame() throws Exception
	{
		// Message 8 must show a full-screen dialog whose WebView loaded the URL.
		send("{\"code\":8,\"url\":\"https://example.com/notice\"}");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("https://example.com/notice", shadowOf(findWebView(dialog)).getLastLoadedUrl());
	}
	
	@Test
	public void pushBroadcasts() throws Exception
	{
		// These broadcasts imitate what the JPush stub would send. The registration ID becomes a
		// clientID answer, and an opened notification relaunches MainActivity from the
		// application, carrying its extras.
		m_Activity.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).setPackage(m_Activity.getPackageName()).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-1"));
		m_Activity.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(m_Activity.getPackageName()).putExtra("payload", "gift"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("reg-1", answers().get(0).getString("clientID"));
		Intent opened = shadowOf(m_Activity.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("gift", opened.getStringExtra("payload"));
		// The receiver logs each extra of the opened notification as a key and value pair.
		assertTrue(logs("JPushReceiver").contains("key:payload, value:gift"));
	}
	
	@Test
	public void fileLogWhenTheFolderExists() throws Exception
	{
		// The folder exists before a second MainActivity is set up, so LogUtil.init switches the
		// file log on for it.
		File folder = new File(m_Activity.getExternalFilesDir(""), "debugLog");
		folder.mkdirs();
		Robolectric.buildActivity(MainActivity.class).setup();
		LogUtil.w("Test", "first");
		LogUtil.e("Test", "second");
		File[] files = folder.listFiles();
		List<String> lines = Files.readAllLines(files[0].toPath());
		assertTrue(files[0].getName().matches("log_\\d{4}-\\d{2}-\\d{2}\\.log"));
		// The file is named after the day as log_yyyy-MM-dd.log. It holds one start-up line, which
		// is not checked, and then the two test lines.
		assertEquals(3, lines.size());
		assertTrue(lines.get(1).endsWith("[Test] first") && lines.get(2).endsWith("[Test] second"));
	}
	
	@Test
	public void harmlessMistakes() throws Exception
	{
		// A message without a code and a message that is not JSON must both be ignored, with no
		// answer and no crash.
		send("{\"message\":\"no code\"}");
		send("not json");
		assertTrue(codes().isEmpty());
	}
	
	/**
	 * The WebView given to setContentView is the first child of the dialog's content frame.
	 */
	private static WebView findWebView(Dialog dialog)
	{
		android.view.ViewGroup content = dialog.findViewById(android.R.id.content);
		return (WebView)content.getChildAt(0);
	}
}
