/*
 * Handles Google Cloud Messaging callbacks for the app. A new registration ID is handed, together
 * with HomeActivity2.IMEINo, to ServerUtilities.register, and an unregistration reaches the server
 * only when GCMRegistrar says the device is registered there. Each incoming message plays a sound,
 * shows toasts with its img value, and posts a notification that opens PuseDialogeActivity with
 * the message, title and img as extras. Errors and deleted-message notices are only logged.
 */
package com.info.gsits;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;

public class GCMIntentService extends GCMBaseIntentService {

	@SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);	
		ServerUtilities.register(context, registrationId, HomeActivity2.IMEINo);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			ServerUtilities.unregister(context, registrationId);
		} else {
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String stringMsg = intent.getStringExtra("message");
		String headingMsg = intent.getStringExtra("title");
		String img=intent.getStringExtra("img");
		// Concatenating with an empty string logs a missing img as the text null instead of
		// passing null to the log.
		Log.e("img",img+"");
		playAudio(context);
		double randNumber = Math.random();
		// Math.random is in [0, 1), so this is 0 to 99; 0.437 gives 43. It serves as notification
		// ID and request code, so two messages that draw the same number replace each other.
		int randomInt = (int) (randNumber * 100);
		Toast.makeText(context, "Image before "+img, 1000).show();
		displayNotification(context, stringMsg, headingMsg, img, randomInt);
	}
	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		return super.onRecoverableError(context, errorId);
	}

	@SuppressLint("NewApi")
	private void displayNotification(Context context, String msg,String titleHead, String img,int id) {		
		Toast.makeText(context, "image path"+img, 1000).show();
		@SuppressWarnings("static-access")
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = context.getString(R.string.app_name);
		final int icon = R.drawable.noti_logo;
		Notification natifyDetails = new Notification(icon, "SGSITS Alert!",
				System.currentTimeMillis());
		Intent contentIntent = new Intent(this, PuseDialogeActivity.class);
		contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
		contentIntent.putExtra("msg", msg);
		contentIntent.putExtra("tit", titleHead);
		contentIntent.putExtra("img", img);
		// The random request code keeps each notification's PendingIntent and its extras apart,
		// and FLAG_ONE_SHOT lets it fire once.
		PendingIntent intent = PendingIntent.getActivity(context, id,contentIntent, PendingIntent.FLAG_ONE_SHOT);
		natifyDetails.setLatestEventInfo(context, title, titleHead, intent);
		// The notification is removed when tapped.
		natifyDetails.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(id, natifyDetails);
	}

	private void playAudio(Context context){
		MediaPlayer mPlayer1=MediaPlayer.create(context,R.raw.abcd);	    	
		try {
			mPlayer1.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mPlayer1.setVolume(-1, .2f);	    	
		// The player is released when playback ends, since nothing else keeps a reference to it.
		mPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
	    mPlayer1.start();
	  }
}
