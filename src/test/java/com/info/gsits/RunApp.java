/*
 * Runs the app as a device would, printing what each screen shows. The splash screen is started
 * first, and fake time then moves 4 s so it starts the home screen. The home screen is built from
 * the splash screen's intent and printed once its ad banner has an image. print walks each
 * screen's view tree depth first.
 */
package com.info.gsits;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the device does: the launcher's splash, its 4 s, then the home screen it
 * opens, against the portal stand-in on stubs/portal/sample. Each screen's visible texts and
 * buttons are printed. Run with mvn -q test -Dtest=RunApp.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		PortalRun.startProxy();
		Activity splash = Robolectric.buildActivity(GSITSEluminiActivity.class).setup().get();
		print(splash);
		// Four seconds of fake time let the splash screen's delayed start of the home screen fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(HomeActivity2.class, next).setup().get();
		ImageView banner = (ImageView) home.findViewById(R.id.imgAdd);
		// The banner image arrives after setup, so this polls until the view has a drawable.
		PortalRun.waitFor(() -> banner.getDrawable() != null);
		print(home);
		// Stops DashBoard's static timer so that it does not keep running after the test.
		if (DashBoard.timer != null) {
			DashBoard.timer.cancel();
		}
	}

	static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Stops at any view not shown, which also skips every child of a hidden group. A view prints
	 * under the first case that fits, so an imgAdd with a content description prints as an icon.
	 */
	static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ImageView && view.getContentDescription() != null) {
			System.out.println("  icon: " + view.getContentDescription());
		} else if (view.getId() == R.id.imgAdd) {
			System.out.println("  ad banner: " + (((ImageView) view).getDrawable() != null ? "shows an ad" : "empty"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
