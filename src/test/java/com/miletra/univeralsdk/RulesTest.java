/*
 * Pins the rules and failure paths of the SDK by steering the sign-in and billing stub. It sets
 * the stub's pay result, calls its register callback through reflection and replaces
 * UniversalUtil.getMemTotal with a Robolectric shadow. Each test then checks the answer codes sent
 * to Unity and the stub logs.
 */
package com.miletra.univeralsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.allugame.freesdk.callback.FreeRegisterCallback;
import com.allugame.freesdk.port.FreePlatform;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules and error paths that the jobs rest on.
 */
public class RulesTest extends UnityTest
{
	/**
	 * A whole amount of 6; the stub's answer to this pay depends only on setPayResult.
	 */
	private static final String PAY = "{\"code\":104,\"title\":\"gems\",\"orderId\":\"o1\",\"mount\":6,\"cpInfo\":\"s1\"}";
	
	@Test
	public void sdkCodesMapToUnityCodes() throws Exception
	{
		send("{\"code\":100}");
		// 3 with a msg that is not JSON and the unknown 5 send nothing.
		for (int code : new int[] {2, 3, 4, 5, 7, 8, 9, 11, 9000, 4000, 6001})
		{
			FreePlatform.setPayResult(code);
			send(PAY);
		}
		// After init's 10, the answers in turn are 2→11, 4→13, 7→15, 8→16, 9→17, 11→14, 9000→18,
		// 4000→19 and 6001→20.
		assertEquals(Arrays.asList(10, 11, 13, 15, 16, 17, 14, 18, 19, 20), codes());
		assertEquals("setLogin mobile true\n", logs("EventUtils"));
	}
	
	@Test
	public void failedRegistrationIsNeitherSentNorTracked() throws Exception
	{
		send("{\"code\":100}");
		// Reaches the stub's private register callback to report a failed registration, which the
		// stub itself never does.
		Field field = FreePlatform.class.getDeclaredField("m_RegisterCallback");
		field.setAccessible(true);
		((FreeRegisterCallback)field.get(FreePlatform.getInstance())).onResult(false, "guest_1");
		assertEquals(Arrays.asList(10), codes());
		assertEquals("", logs("Tracking") + logs("EventUtils"));
	}
	
	@Test
	public void pendingPayIsCancelledOnResumeOnce() throws Exception
	{
		send("{\"code\":100}");
		FreePlatform.setPayResult(0);
		send(PAY);
		// Pay result 0 answers nothing at first. The first resume then sends 20 once and the
		// second resume sends nothing. After a payment is reported with message 105, a further pay
		// no longer answers on resume.
		m_Controller.pause().resume();
		m_Controller.pause().resume();
		send(PAY);
		send("{\"code\":105,\"orderID\":\"o1\",\"payType\":\"alipay\",\"moneyType\":\"CNY\",\"money\":6}");
		m_Controller.pause().resume();
		assertEquals(Arrays.asList(10, 20), codes());
	}
	
	@Test
	public void installWithNoAppShowsAToast() throws Exception
	{
		// With checkActivities on, startActivity throws when no activity resolves the intent,
		// which drives the toast path.
		shadowOf(m_Activity.getApplication()).checkActivities(true);
		send("{\"code\":10,\"path\":\"/sdcard/game.apk\"}");
		assertEquals("没有找到打开此类文件的程序", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void fileLogStaysOffWhenTheFolderComesAfterStart() throws Exception
	{
		// The folder appears only after LogUtil.init ran in setup, so nothing is written into it.
		File folder = new File(m_Activity.getExternalFilesDir(""), "debugLog");
		folder.mkdirs();
		LogUtil.i("Test", "entry");
		assertEquals(0, folder.list().length);
	}
	
	@Test
	@Config(shadows = LowMemory.class, instrumentedPackages = "com.miletra.univeralsdk")
	public void lowMemoryWarnsAndOkKills() throws Exception
	{
		send("{\"code\":9}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(R.drawable.app_icon, shadowOf(dialog).getIconId());
		assertTrue(codes().isEmpty());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
	
	/** A device with 512 MB. */
	@Implements(UniversalUtil.class)
	public static class LowMemory
	{
		@Implementation
		public static long getMemTotal()
		{
			// 512*1024 KB, the unit that getMemTotal reports.
			return 512 * 1024;
		}
	}
}
