/*
 * Checks the splash screen: it stores the first launch time in the "SP" preferences, starts
 * Channel after three seconds and finishes, and with no network it only shows a toast.
 */
package com.calleno;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The splash. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void splashOpensChannelAfterThreeSecondsAndKeepsFirstCreatetime() {
		SharedPreferences sp=RuntimeEnvironment.getApplication().getSharedPreferences("SP",Context.MODE_PRIVATE);
		// This is the lower bound for the stored time; the upper bound is read after setup, so
		// together they bracket the moment the activity was created.
		long before=System.currentTimeMillis();
		Main main=Robolectric.buildActivity(Main.class).setup().get();
		long first=sp.getLong("createtime",-1);
		assertTrue(first>=before&&first<=System.currentTimeMillis());
		// 2900 ms is just short of the delay, so nothing may have started yet; the next 100 ms
		// reaches exactly 3000.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(main).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(Channel.class.getName(),shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		Robolectric.buildActivity(Main.class).setup();//second launch keeps the first time
		assertEquals(first,sp.getLong("createtime",-1));
	}

	@Test
	public void withoutNetworkShowsToastAndStays() {
		ConnectivityManager cm=(ConnectivityManager)RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow reports that there is no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		Main main=Robolectric.buildActivity(Main.class).setup().get();
		// Five seconds is well past the three-second delay, so if nothing has started by now, no
		// start was scheduled.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("手机没有联网!",ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("SP",Context.MODE_PRIVATE).contains("createtime"));
	}
}
