package com.info.gsits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PushTest extends PortalRun {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Hands what the app sent to GCMIntentService on to it, as the device would. */
	private void deliverToService() {
		// The next started service is consumed here, and it must be GCMIntentService.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), intent.getComponent().getClassName());
		// Creates the service, passes the intent to it through startCommand with flags 0 and start
		// id 1, then idles the main looper for whatever the handling posted.
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().startCommand(0, 1);
		idle();
	}

	@Test
	public void firstStartRegistersWithTheServerOnce() {
		start(HomeActivity2.class);
		deliverToService();
		String regId = GCMRegistrar.getRegistrationId(app);
		assertTrue(portal.regIds.contains(regId));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));

		start(HomeActivity2.class);
		// Now that the device is registered, a second start must not start the service again.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void unregisteringTellsTheServerOnlyWhenItKnowsTheDevice() {
		start(HomeActivity2.class);
		deliverToService();
		String regId = GCMRegistrar.getRegistrationId(app);
		GCMRegistrar.unregister(app);
		deliverToService();
		assertFalse(portal.regIds.contains(regId));
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));

		// The flag is now false, so a second unregister must not contact the server, and the
		// re-added id stays in regIds.
		portal.regIds.add(regId);
		GCMRegistrar.unregister(app);
		deliverToService();
		assertTrue(portal.regIds.contains(regId));
	}

	@Test
	public void aPushPlaysTheSoundAndPostsANotificationThatOpensTheNotice() {
		// Gives the raw sound a 1000 ms duration and no preparation delay, so ShadowMediaPlayer
		// can prepare and play it. The create listener collects every player the app makes.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.abcd),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Meet on Sunday")
				.putExtra("title", "Alumni meet").putExtra("img", "images/n1.png");
		// The broadcast receiver forwards the push to GCMIntentService, which deliverToService
		// then runs.
		new com.google.android.gcm.GCMBroadcastReceiver().onReceive(app, push);
		deliverToService();
		assertTrue(players.get(0).isPlaying());

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		// The notification's pending intent must open PuseDialogeActivity, with the push's message
		// and title copied to msg and tit.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(PuseDialogeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("Meet on Sunday", open.getStringExtra("msg"));
		assertEquals("Alumni meet", open.getStringExtra("tit"));
		assertEquals("images/n1.png", open.getStringExtra("img"));
	}
}
