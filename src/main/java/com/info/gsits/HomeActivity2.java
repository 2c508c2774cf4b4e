/*
 * Acts as the app's home screen. On start it checks connectivity once, registers the device for
 * push messages, and shows either a login or a logout icon depending on stored credentials.
 * onCreate must call initilizetion before any view field is touched, because the visibility switch
 * and listener setup read the buttons and images it looks up. onClick sends each button to its
 * screen. The search, member and nearby buttons go through the login screen when the "MyPrefs"
 * store lacks username or pass. Each options-menu entry opens one shared dialog, filled from a
 * MsgDto whose text may carry a {url} placeholder.
 */
package com.info.gsits;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.PlusClient;
import com.info.dto.MsgDto;

public class HomeActivity2 extends DashBoard implements View.OnClickListener {
	/**
	 * Holds the background server-registration task while it runs; onPostExecute sets it back to
	 * null.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;
	private static final String TAG = "HomeActivity2";
	Button btnNews, btnSearch, btnFeed, btnabout, btnmember, btnnear;
	/**
	 * Result of the first-launch connectivity check; it stays true on later launches, which skip
	 * the check.
	 */
	boolean InterNet = true;

	private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
	private PlusClient mPlusClient;
	private ConnectionResult mConnectionResult;

	public static String Msg = "";
	public static String Tit = "";
	public static String Img = "";

	TelephonyManager tMgr;
	/**
	 * Device identifier read in onCreate and sent with the push registration id to the app server.
	 */
	static String IMEINo = "";

	ImageView imglogin, imglogout;

	DashBoard dashboard;

	SharedPreferences preferences;
	SharedPreferences sharedpreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(

		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.home);

		TimerMethod();
		Log.e("Add List size:.... ", GSITSEluminiActivity.addList.size() + "");

		tMgr = (TelephonyManager) getApplicationContext().getSystemService(
				Context.TELEPHONY_SERVICE);

		IMEINo = tMgr.getDeviceId();

		checkNotNull("http://www.alumni-portal.example/app/", "SERVER_URL");
		checkNotNull(CommonUtilities.SENDER_ID, "SENDER_ID");

		Log.e("SERVER_URL: ", "http://www.alumni-portal.example/app/");

		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);
		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(this);

		// The stored flag reads "0" until a launch finds a usable connection and writes "1", so
		// the connectivity gate runs on every launch until one succeeds.
		preferences = getSharedPreferences(CommonUtilities.PREFS_NAME, MODE_PRIVATE);
		String check = preferences.getString(CommonUtilities.PREFS_VALUE, "0");
		Log.e("Check", "0   " + check);
		if ("0".equalsIgnoreCase(check)) {
			Log.e("pre", "0");

			InterNet = haveInternet(this);
			if (InterNet != true) {

				// Without a connection the flag stays "0", so the next launch checks again.
				Toast.makeText(this, "Internate Not Found", Toast.LENGTH_LONG).show();
				HomeActivity2.this.finish();
			} else {
				preferences.edit().putString(CommonUtilities.PREFS_VALUE, "1").commit();
				Log.e("pre", "0" + check);
			}
		}
		Log.e("pre", "0" + check);
		Log.e("InterNet", "0   " + InterNet);

		// An empty id means the device has no push registration yet, so registration is started
		// and its result arrives outside this method.
		final String regId = GCMRegistrar.getRegistrationId(this);

		if (regId.equals("")) {
			GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
			Log.e("regId: ", regId);
		} else {
			// Device is already registered on GCM
			if (GCMRegistrar.isRegisteredOnServer(this)) {
				Log.e("Skip Resisration", "Already registered");
			} else {
				// Try to register again, but not in the UI thread.
				final Context context = this;
				// The device already has an id that the app server has not recorded; the task
				// sends it with IMEINo and is kept in mRegisterTask until onPostExecute clears it.
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						boolean registered = ServerUtilities.register(context,
								regId, IMEINo);
						Log.e("Server Response For GCM ID",
								"" + registered);
						// At this point all attempts to register with the
						// app server failed, so we need to unregister the
						// device from GCM - the app will try to register
						// again when it is restarted.
						if (!registered) {
							GCMRegistrar.unregister(context);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mRegisterTask = null;
					}

				};
				mRegisterTask.execute(null, null, null);
			}

		}
		Log.e("regId", regId);

		// Must run before the lines below, which use the views it looks up.
		initilizetion();

		SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs",
				MODE_MULTI_PROCESS);

		// Login is judged only by both keys being present in "MyPrefs"; their values are not read.
		// Only one icon is made visible, so the other keeps whatever visibility the layout gives
		// it.
		if (sharedpreferences.contains("username")
				&& sharedpreferences.contains("pass")) {
			Log.e("value status: ", "contant value");

			imglogout.setVisibility(View.VISIBLE);

		} else {
			Log.e("value status: ", "No value");
			imglogin.setVisibility(View.VISIBLE);

		}

		btnNews.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		btnFeed.setOnClickListener(this);
		btnabout.setOnClickListener(this);
		btnmember.setOnClickListener(this);
		btnnear.setOnClickListener(this);

		imglogin.setOnClickListener(this);
		imglogout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Re-read on each click so the login checks below reflect the current store.
		SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs",
				MODE_MULTI_PROCESS);

		switch (v.getId()) {

		case R.id.imglogin:

			Intent goToNextActivity = new Intent(this,
					GsitsLoginActivity.class);
			startActivity(goToNextActivity);

			break;

		case R.id.imglogout:
			Logout();

			break;
		case R.id.btnNews:
			Intent gsitsNews = new Intent(this, GsitsNewsActivity.class);

			startActivity(gsitsNews);

			break;
		// Search needs a login; otherwise the login screen opens and this screen closes.
		case R.id.btnSearch:

			if (sharedpreferences.contains("username")
					&& sharedpreferences.contains("pass")) {

				Intent upload = new Intent(this, SearchActivity.class);
				startActivity(upload);
			} else {

				Intent upload1 = new Intent(this, GsitsLoginActivity.class);
				startActivity(upload1);
				Toast.makeText(this, "Please Login first.", Toast.LENGTH_SHORT).show();
				HomeActivity2.this.finish();

			}

			break;
		// Unlike search, this branch keeps the home screen open after opening the login screen.
		case R.id.btnmember:

			if (sharedpreferences.contains("username")
					&& sharedpreferences.contains("pass")) {

				Log.e("ur location:...", "if condition");
				Intent upload = new Intent(this, MemberListActivity.class);
				startActivity(upload);
			} else {
				Intent upload2 = new Intent(this, GsitsLoginActivity.class);
				upload2.putExtra("Nearby", "Activity");
				startActivity(upload2);
				Toast.makeText(this, "Please Login first.", Toast.LENGTH_SHORT).show();

			}

			break;

		case R.id.btnFeed:

			Intent feed = new Intent(this, Feedback.class);

			startActivity(feed);

			break;

		// Both branches finish this screen, so going back from the nearby or login screen does not
		// return here.
		case R.id.btnnear:

			if (sharedpreferences.contains("username")
					&& sharedpreferences.contains("pass")) {

				Log.e("ur location:...", "if condition");
				Intent upload = new Intent(this, SearchLocation.class);
				startActivity(upload);
				HomeActivity2.this.finish();
			} else {
				Log.e("ur location:...", "else condition");

				Intent upload2 = new Intent(this, GsitsLoginActivity.class);
				upload2.putExtra("Nearby", "Activity");
				startActivity(upload2);

				HomeActivity2.this.finish();
				Toast.makeText(this, "Please Login first.", Toast.LENGTH_SHORT).show();

			}
			break;

		case R.id.btnabout:

			Intent about = new Intent(this, About_Activity.class);

			startActivity(about);

			break;

		default:
			break;
		}

	}

	/**
	 * Clears every key in "MyPrefs", including username and pass. It then starts a fresh home
	 * screen and finishes this one, so onCreate runs again and shows the login icon.
	 */
	public void Logout() {
		getSharedPreferences("MyPrefs", MODE_PRIVATE).edit().clear().commit();
		Intent goToNextActivity = new Intent(this, HomeActivity2.class);
		Toast.makeText(this, "Logout Successfully.", 1000).show();
		startActivity(goToNextActivity);
		HomeActivity2.this.finish();

	}

	/**
	 * Looks up the six buttons and two icons; every other method assumes these fields are set.
	 */
	public void initilizetion() {

		btnNews = (Button) findViewById(R.id.btnNews);
		btnFeed = (Button) findViewById(R.id.btnFeed);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnabout = (Button) findViewById(R.id.btnabout);
		btnmember = (Button) findViewById(R.id.btnmember);
		btnnear = (Button) findViewById(R.id.btnnear);

		imglogin = (ImageView) findViewById(R.id.imglogin);
		imglogout = (ImageView) findViewById(R.id.imglogout);

	}

	/**
	 * Fails fast with a NullPointerException when reference is null; otherwise does nothing.
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(
					"Please set the %1$s constant and recompile the app.");
		}
	}

	/**
	 * Returns true only for a connected, non-roaming active network; no active network counts as
	 * offline. Static, so it needs only a Context.
	 */
	public static boolean haveInternet(Context ctx) {

		NetworkInfo info = ((ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();

		if (info == null || !info.isConnected()) {

			return false;

		}

		if (info.isRoaming()) {

			// a roaming connection is treated as no internet

			return false;
		}
		return true;
	}

	private Menu menu;

	/**
	 * Inflates mymenu into the options menu; returning true lets it be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mymenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each entry builds a MsgDto from a string resource plus a link and opens the shared
		// dialog; the item is still passed to the superclass afterwards.
		switch (item.getItemId()) {

		case R.id.Declimer:
			MsgDto dto = new MsgDto();
			dto.setMasg(getResources().getString(R.string.Desclimer));
			dto.setUrl("http://www.partner-site.example/");
			ShowMyDailog("Disclaimer", "Example Alumni Association",
					R.drawable.home_logo, dto);
			break;
		case R.id.About:

			MsgDto dto1 = new MsgDto();
			dto1.setMasg(getResources().getString(R.string.APP_AboutUs));
			dto1.setUrl("http://www.alumni-portal.example/");
			ShowMyDailog("About Us", "Example Alumni Association",
					R.drawable.home_logo, dto1);

			break;
		case R.id.DevlopedBy:
			MsgDto dto2 = new MsgDto();
			dto2.setMasg(getResources().getString(R.string.Developedby));
			dto2.setUrl("http://webdeveloper.example");

			ShowMyDailog("Developed By", "Example Web Solutions Pvt. Ltd.",
					R.drawable.info_logob1, dto2);

			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Holds the dialog most recently shown, so the close button's listener can dismiss it.
	 */
	Dialog myDialog;

	/**
	 * Builds a new titleless dialog from about_dailog on each call; the about text goes to the
	 * heading and the MsgDto text to the body.
	 */
	private void ShowMyDailog(String about, String company, int imgLogo,
			MsgDto companyMsg) {

		myDialog = new Dialog(this);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(R.layout.about_dailog);

		Button btnCloseD = (Button) myDialog.findViewById(R.id.btnCloseD);
		TextView txtAbout = (TextView) myDialog.findViewById(R.id.txtabout);
		TextView txtCompanyMsg = (TextView) myDialog
				.findViewById(R.id.txtCompanyMsg);

		txtAbout.setText(about);
		txtCompanyMsg.setLinksClickable(true);

		// Email addresses and web links in the message become clickable.
		txtCompanyMsg.setAutoLinkMask(Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS);
		txtCompanyMsg.setGravity(Gravity.LEFT);

		// With a url, each "{url}" in the message is replaced by it; for example "Visit {url} now"
		// with url "u" becomes "Visit u now". Without a url the message is shown unchanged.
		String url = companyMsg.getUrl();
		if (url != null) {
			String msg = companyMsg.getMasg().replace("{url}", url);
			txtCompanyMsg.setText(msg);
		} else {

			txtCompanyMsg.setText(companyMsg.getMasg());
		}

		btnCloseD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				myDialog.dismiss();
			}
		});
		myDialog.show();

	}

}
