/*
 * Main screen of the app. On create it records the device id, checks the GCM prerequisites, calls
 * TimerMethod and, on first run, checks for a usable network. It then makes sure the device is
 * registered for push messages both with GCM and with the app server. The search and news buttons
 * open their screens, and the options menu shows About, Developed By and Disclaimer text in a
 * small dialog with clickable links. It also implements the Play services connection callbacks,
 * retrying the connection after the user resolves a failure.
 */
package com.info.gsits;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.info.dto.MsgDto;

public class HomeActivity extends DashBoard implements
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {

	/**
	 * This request code ties the resolution activity started in onConnectionFailed to its reply in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
	private PlusClient mPlusClient;
	private ConnectionResult mConnectionResult;

	private static final String TAG = "HomeActivity";
	/**
	 * IMEINo is filled in onCreate and sent to the app server together with the GCM registration
	 * id.
	 */
	static String IMEINo = "";
	public static String Msg = "", Tit = "", Img = "";
	AsyncTask<Void, Void, Void> mRegisterTask;
	TelephonyManager tMgr;
	Dialog myDialog;
	SharedPreferences preferences;
	/**
	 * Starts true, so launches that skip the first-run network check log it as present.
	 */
	boolean InterNet = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tMgr = (TelephonyManager) getApplicationContext().getSystemService(
				Context.TELEPHONY_SERVICE);
		// getDeviceId can return null on devices without telephony.
		IMEINo = tMgr.getDeviceId();
		// These checks throw only when the value is null, which a string literal never is.
		checkNotNull("http://www.alumni.example/portal/", "SERVER_URL");
		checkNotNull(CommonUtilities.SENDER_ID, "SENDER_ID");
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);
		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(this);
		TimerMethod();
		preferences = getSharedPreferences(CommonUtilities.PREFS_NAME, MODE_PRIVATE);
		// PREFS_VALUE defaults to "0". It becomes "1" only once a network was found, so the
		// connectivity check repeats on each launch until one succeeds.
		String check = preferences.getString(CommonUtilities.PREFS_VALUE, "0");
		Log.e("Check", "0   " + check);
		if ("0".equalsIgnoreCase(check)) {
			Log.e("pre", "0");
			InterNet = haveInternet(HomeActivity.this);
			if (!InterNet) {
				Toast.makeText(HomeActivity.this, "Internate Not Found", Toast.LENGTH_LONG).show();
				finish();
			} else {
				preferences.edit().putString(CommonUtilities.PREFS_VALUE, "1").commit();
				Log.e("pre", "0" + check);
			}
		}
		Log.e("pre", "0" + check);
		Log.e("InterNet", "0   " + InterNet);
		
		// An empty id means this install has not yet completed GCM registration, so registration
		// is requested; a stored id skips straight to checking the app server.
		final String regId = GCMRegistrar.getRegistrationId(this);
		Log.e("regId", regId);
		if (regId.equals("")) {
			// Automatically registers application on startup.
			GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
		} else {
			// Device is already registered on GCM,
			// check server.
			if (GCMRegistrar.isRegisteredOnServer(this)) {
				Log.e("Skip Resisration", "Already registered");
			} else {
				// Try to register again, but not in the UI thread.
				final Context context = this;
				// The app-server call does network I/O, so it runs off the main thread. The task
				// field is cleared when the task ends, so it is non-null only while a registration
				// is running.
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						boolean registered = ServerUtilities.register(
								context, regId, IMEINo);
						Log.e("Server Response For GCM ID", ""+registered);
						// Registering with the app server failed, so
						// unregister the device from GCM.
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
		// Initilize must follow setContentView because it looks up views in this layout.
		setContentView(R.layout.home);
		Initilize();
	}

	private void Initilize() {
		TextView txtHeader = (TextView) findViewById(R.id.txtGsits);
		txtHeader.setShadowLayer(1, 2, -1, Color.parseColor("#C0E3A9"));
	}

	/**
	 * Returns true only for an active, connected, non-roaming network; no active network at all
	 * also gives false.
	 */
	public static boolean haveInternet(Context ctx) {
		NetworkInfo info = ((ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();

		if (info == null || !info.isConnected()) {
			return false;
		}
		if (info.isRoaming()) {
			// a roaming connection does not count as internet
			return false;
		}
		return true;
	}

	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(
					"Please set the %1$s constant and recompile the app.");
		}
	}

	/**
	 * Shared click handler dispatched by view id. Ids other than search and news are ignored.
	 */
	public void BtnClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearch:
			Intent i = new Intent(HomeActivity.this, SearchActivity.class);
			startActivity(i);
			
			break;
		case R.id.btnNews:
			Intent news = new Intent(HomeActivity.this, GsitsNewsActivity.class);
			startActivity(news);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inf = new MenuInflater(HomeActivity.this);
		inf.inflate(R.menu.mymenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Each item fills a MsgDto with a string resource and a URL, which ShowMyDailog
		// substitutes into the text. Every item then still falls through to the default handling.
		switch (item.getItemId()) {
		case R.id.About:
			MsgDto aboutUs = new MsgDto();
			aboutUs
					.setMasg(getResources().getString(R.string.APP_AboutUs));
			aboutUs.setUrl("http://www.alumni.example/");
			ShowMyDailog("About Us", "Example Alumni Association",
					R.drawable.home_logo, aboutUs);
			break;
		case R.id.DevlopedBy:
			MsgDto developedBy = new MsgDto();
			developedBy.setMasg(getResources().getString(R.string.Developedby));
			developedBy.setUrl("http://www.developer.example");
			ShowMyDailog("Developed By", "Example Web Solutions Pvt. Ltd.",
					R.drawable.info_logob1, developedBy);
			break;
		case R.id.Declimer:
			MsgDto declimer = new MsgDto();
			declimer
					.setMasg(getResources().getString(R.string.Desclimer));
			declimer.setUrl("http://www.vendor.example/");
			ShowMyDailog("Disclaimer",
					"Example Alumni Association", R.drawable.home_logo, declimer);
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);

	}

	/**
	 * Builds a new dialog on every call and keeps it in myDialog so the close button's listener
	 * can dismiss it.
	 */
	private void ShowMyDailog(String about, String company, int imgLogo,
			MsgDto companyMsg) {

		myDialog = new Dialog(HomeActivity.this);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(R.layout.about_dailog);

		Button btnCloseD = (Button) myDialog.findViewById(R.id.btnCloseD);
		TextView txtAbout = (TextView) myDialog.findViewById(R.id.txtabout);
		TextView txtCompanyMsg = (TextView) myDialog
				.findViewById(R.id.txtCompanyMsg);

		txtAbout.setText(about);
		txtCompanyMsg.setLinksClickable(true);
		// Email addresses and web URLs in the message become tappable links.
		txtCompanyMsg.setAutoLinkMask(Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS);
		txtCompanyMsg.setGravity(Gravity.LEFT);
		String url = companyMsg.getUrl();

		// A "{url}" placeholder is replaced by the URL, so "Visit {url}" becomes "Visit " followed
		// by the URL. Without a URL the message is shown as written.
		if (url != null) {
			String msg = companyMsg.getMasg().replace("{url}", url);
			txtCompanyMsg.setText(msg);
		} else {
			txtCompanyMsg.setText(companyMsg.getMasg());
		}

		btnCloseD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On Back the timer is purged, cancelled and cleared before the default Back handling
		// runs. The null check makes a repeated Back harmless.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (timer != null) {
				timer.purge();
				timer.cancel();
				timer = null;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void onConnectionFailed(ConnectionResult result) {
		// If a resolution exists, the user is sent to fix it and the outcome arrives in
		// onActivityResult. If that intent cannot be sent, the connection is retried at once.
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(this,
						REQUEST_CODE_RESOLVE_ERR);
			} catch (IntentSender.SendIntentException e) {
				mPlusClient.connect();
			}
		}
		// Save the result of the failed connection.
		mConnectionResult = result;
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		// Only an OK reply to the resolution request clears the saved failure and reconnects. A
		// cancelled resolution leaves the failure stored.
		if (requestCode == REQUEST_CODE_RESOLVE_ERR
				&& responseCode == RESULT_OK) {
			mConnectionResult = null;
			mPlusClient.connect();
		}
	}

	/**
	 * Shows the connected account's name in a toast.
	 */
	public void onConnected() {
		String accountName = mPlusClient.getAccountName();
		Toast.makeText(this, accountName + " is connected.",
				Toast.LENGTH_LONG).show();
	}

	public void onDisconnected() {
		Log.d(TAG, "disconnected");
	}
}
