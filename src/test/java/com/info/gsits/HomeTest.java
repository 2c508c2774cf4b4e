/*
 * Robolectric tests for the home screens and their menus. They cover the banner, which rotates the
 * ads that GSITSEluminiActivity downloaded, opens an ad's link on tap and stops its handler once
 * the screen is destroyed. They also cover the login and logout icons, the buttons that send
 * logged-out users to login, and closing on start without a network. Finally, they check that the
 * About, Developed By and Disclaimer dialogs and About_Activity show their text with the {url}
 * marker replaced.
 */
package com.info.gsits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends PortalRun {

	@Test
	public void bannerRotatesTheDownloadedAdsAndATapOpensTheAdsUrl() throws Exception {
		// Once this screen has started, its static addList holds the two ads that HomeActivity2's
		// banner rotates.
		start(GSITSEluminiActivity.class);
		assertEquals(2, GSITSEluminiActivity.addList.size());
		// Built through a controller rather than start, so the test can later drive pause, stop
		// and destroy itself.
		ActivityController<HomeActivity2> screen = Robolectric.buildActivity(HomeActivity2.class).setup();
		HomeActivity2 home = screen.get();
		ImageView banner = (ImageView) home.findViewById(R.id.imgAdd);

		// shows compares bitmap instances, so the banner must display the very Bitmap stored in
		// the ad.
		waitFor(() -> shows(banner, 0));
		banner.performClick();
		Intent ad = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ad.getAction());
		// The tap opens the first ad's link with ACTION_VIEW; after that, the banner must move on
		// to ad 1.
		assertEquals("http://www.example.org/courses", ad.getDataString());
		waitFor(() -> shows(banner, 1));

		screen.pause().stop().destroy();
		// After the screen is gone and over two seconds have passed, no message with what 0 may
		// remain queued, so rotation does not outlive the screen.
		Thread.sleep(2100);
		assertFalse(home.handler.hasMessages(0));
	}

	@Test
	public void bannerVariantKeepsToTheAdsThereAre() {
		DashBoard12 screen = Robolectric.buildActivity(DashBoard12.class).setup().get();
		screen.setContentView(R.layout.home);
		// Starting from 1, one handled message must bring randomNo back to 0, and a banner tap
		// then must start no activity.
		DashBoard12.randomNo = 1;
		// Called directly rather than posted, so the step runs at once on the test thread.
		screen.handler.handleMessage(new Message());
		screen.findViewById(R.id.imgAdd).performClick();
		assertEquals(0, DashBoard12.randomNo);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	private static boolean shows(ImageView banner, int ad) {
		return banner.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) banner.getDrawable()).getBitmap() == GSITSEluminiActivity.addList.get(ad).getBitmap();
	}

	@Test
	public void loggedOutHomeShowsTheLoginIconAndSendsSearchMembersAndNearByToLogin() {
		// Each button gets a fresh logged-out home, because every click leaves for the login
		// screen.
		for (int button : new int[] { R.id.btnSearch, R.id.btnmember, R.id.btnnear }) {
			HomeActivity2 home = start(HomeActivity2.class);
			assertEquals(View.VISIBLE, home.findViewById(R.id.imglogin).getVisibility());
			assertEquals(View.GONE, home.findViewById(R.id.imglogout).getVisibility());
			click(home, button);
			started(home, GsitsLoginActivity.class);
			assertEquals("Please Login first.", ShadowToast.getTextOfLatestToast());
		}
		HomeActivity2 home = start(HomeActivity2.class);
		click(home, R.id.imglogin);
		started(home, GsitsLoginActivity.class);
	}

	@Test
	public void loggedInHomeOpensEachScreen() {
		login();
		HomeActivity2 home = start(HomeActivity2.class);
		assertEquals(View.VISIBLE, home.findViewById(R.id.imglogout).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.imglogin).getVisibility());
		int[] buttons = { R.id.btnNews, R.id.btnSearch, R.id.btnFeed, R.id.btnabout, R.id.btnmember, R.id.btnnear };
		// Parallel to buttons: the button at index i must start the screen at index i.
		Class<?>[] screens = { GsitsNewsActivity.class, SearchActivity.class, Feedback.class, About_Activity.class,
				MemberListActivity.class, SearchLocation.class };
		for (int i = 0; i < buttons.length; i++) {
			click(home, buttons[i]);
			started(home, screens[i]);
		}
	}

	@Test
	public void firstStartWithoutInternetClosesHome() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network info stands for having no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(start(HomeActivity2.class).isFinishing());
		assertEquals("Internate Not Found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutClearsTheLoginAndReopensHome() {
		login();
		HomeActivity2 home = start(HomeActivity2.class);
		click(home, R.id.imglogout);
		assertFalse(home.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).contains("username"));
		assertEquals("Logout Successfully.", ShadowToast.getTextOfLatestToast());
		// The reopened home must show the login icon again, so the logout took effect.
		assertEquals(View.VISIBLE, open(home, HomeActivity2.class).findViewById(R.id.imglogin).getVisibility());
		assertTrue(home.isFinishing());
	}

	@Test
	public void menuDialogsFillInTheirUrl() {
		// Pairs of heading and address fragment, one pair per menu item, in the order the items
		// are checked.
		String[] expected = { "About Us", "http://www.alumni-portal.example/", "Developed By",
				"http://webdeveloper.example", "Disclaimer", "http://www.partner-site.example/" };
		assertMenu(start(HomeActivity2.class), expected);
		// HomeActivity shows the same headings with different addresses, so only the odd slots
		// change.
		expected[1] = "http://www.alumni.example/";
		expected[3] = "http://www.developer.example";
		expected[5] = "http://www.vendor.example/";
		assertMenu(Robolectric.buildActivity(HomeActivity.class).setup().get(), expected);
	}

	private static void assertMenu(Activity activity, String[] expected) {
		// RoboMenu lets the activity fill its options menu without a real action bar.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		int[] items = { R.id.About, R.id.DevlopedBy, R.id.Declimer };
		for (int i = 0; i < items.length; i++) {
			activity.onOptionsItemSelected(menu.findItem(items[i]));
			Dialog dialog = ShadowDialog.getLatestDialog();
			// expected[2 * i] is the heading and expected[2 * i + 1] the address; for example, i =
			// 1 reads slots 2 and 3.
			assertEquals(expected[2 * i], ((TextView) dialog.findViewById(R.id.txtabout)).getText().toString());
			String message = ((TextView) dialog.findViewById(R.id.txtCompanyMsg)).getText().toString();
			// The message must contain the address and no leftover {url} marker; on failure, the
			// message itself is reported.
			assertTrue(message, message.contains(expected[2 * i + 1]) && !message.contains("{url}"));
			dialog.findViewById(R.id.btnCloseD).performClick();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void aboutScreenShowsTheAssociationAndCloses() {
		About_Activity about = start(About_Activity.class);
		assertEquals("About Us", ((TextView) about.findViewById(R.id.txtabout)).getText().toString());
		String message = ((TextView) about.findViewById(R.id.txtCompanyMsg)).getText().toString();
		assertTrue(message, message.contains("http://www.alumni-portal.example/") && !message.contains("{url}"));
		click(about, R.id.btnCloseD);
		assertTrue(about.isFinishing());
	}
}
