package com.info.gsits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import portal.Portal;

/**
 * Runs each test against the portal stand-in on the sample data, set as the HTTP proxy, with
 * AsyncTasks run on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalRun {

	Portal portal;

	@Before
	public void startPortal() throws Exception {
		portal = startProxy();
		// Runs each AsyncTask's background part at once on the calling thread, so a list loaded in
		// onCreate has its data by the time setup() returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopPortal() {
		// The timer is static, so a live one would keep firing into later tests.
		if (DashBoard.timer != null) {
			DashBoard.timer.cancel();
			DashBoard.timer = null;
		}
		portal.stop();
		// These lists are static on the screens and survive from test to test. Without clearing
		// them, one test's rows would add to the next test's counts.
		GSITSEluminiActivity.addList.clear();
		SearchListActivity.eluminiList.clear();
		MemberListActivity.eluminiList.clear();
		GetNearBy.LocationList.clear();
		CopyOfGetNearBy.userList.clear();
	}

	static Portal startProxy() throws Exception {
		Portal portal = new Portal(new File("stubs/portal/sample"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(portal.port()));
		return portal;
	}

	static void login() {
		// Stores the credentials the screens read from MyPrefs as a logged-in user.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
				.edit().putString("username", "asha").putString("pass", "asha123").commit();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to 60 s of real time for what other threads and delayed messages bring. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The deadline is 60 s of wall-clock time. Each pass sleeps 10 ms of real time for other
		// threads and advances the main looper 10 ms of fake time for delayed messages. The
		// assertion fails the test once the deadline passes.
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** Scrolls the list's last row to the top, its footer in view, until the footer says "No More". */
	static void loadAllPages(Activity screen, int listId) throws InterruptedException {
		ListView list = (ListView) screen.findViewById(listId);
		TextView footer = (TextView) screen.findViewById(R.id.empty);
		waitFor(() -> {
			// The count includes the footer, so count minus 2 is the last data row. For example,
			// 10 rows plus the footer give a count of 11, which selects row 9. Math.max keeps an
			// empty list at 0.
			list.setSelection(Math.max(0, list.getCount() - 2));
			return "No More".equals(footer.getText().toString());
		});
	}

	/**
	 * Starts the screen with each AsyncTask run at once and its list checked right after the
	 * task's background part: a list that then counts other rows than its adapter would throw if
	 * drawn before onPostExecute tells it. Each such change is added to changes.
	 */
	static <T extends Activity> T startChecked(Class<T> screen, Intent intent, List<String> changes) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
		// task.run() runs only the background part; onPostExecute is posted to the main looper.
		// The check therefore sees the state in which a real ListView, if laid out, would throw
		// because its adapter changed without notice.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			task.run();
			ListView list = (ListView) controller.get().findViewById(R.id.newsListView);
			if (list.getCount() != list.getAdapter().getCount()) {
				// Recorded as "list count -> adapter count", for example "1 -> 4".
				changes.add(list.getCount() + " -> " + list.getAdapter().getCount());
			}
		});
		return controller.setup().get();
	}

	static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The screen that from started last, which must be of the given class. */
	static Intent started(Activity from, Class<?> screen) {
		// getNextStartedActivity consumes the intent, so a second call returns the next start, or
		// null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static <T extends Activity> T open(Activity from, Class<T> screen) {
		// The new screen is built with the very intent the previous one started, so its extras
		// arrive unchanged.
		return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static String alertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null both when no dialog was created and when the latest one was dismissed, so
		// waitFor can poll it.
		return alert != null && alert.isShowing() ? shadowOf(alert).getMessage().toString() : null;
	}

	static void pressOk() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper, such as starting the next screen.
		idle();
	}
}
