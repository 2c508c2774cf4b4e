/*
 * Tests the splash screen. A stored username without a "check" value is removed when the screen is
 * created, and a remembered one is kept. The home screen must start exactly 4 s after setup, and
 * the splash screen must then finish.
 */
package com.info.gsits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashTest extends PortalRun {

	@Test
	public void clearsAForgottenLoginAndOpensHomeAfterFourSeconds() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// Username and password are set but no "check" value, so the splash screen treats the
		// login as not remembered.
		prefs.edit().putString("username", "asha").putString("pass", "x").commit();

		Activity splash = Robolectric.buildActivity(GSITSEluminiActivity.class).setup().get();
		assertFalse(prefs.contains("username"));

		// At 3900 ms nothing has started; the next 100 ms reach 4 s, when the home screen must
		// start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(HomeActivity2.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void keepsARememberedLogin() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// A "check" value of "Remember me" must keep the username.
		prefs.edit().putString("username", "asha").putString("check", "Remember me").commit();

		Robolectric.buildActivity(GSITSEluminiActivity.class).setup();
		assertTrue(prefs.contains("username"));
	}
}
