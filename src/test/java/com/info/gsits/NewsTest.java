package com.info.gsits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsTest extends PortalRun {

	@Test
	public void newsListShowsItemsWithThumbnailsAndATapOpensTheNotice() {
		List<String> changes = new ArrayList<>();
		// An empty changes list means the adapter was never left out of step with the list view
		// between the background load and onPostExecute.
		GsitsNewsActivity news = startChecked(GsitsNewsActivity.class, null, changes);
		ListView list = (ListView) news.findViewById(R.id.newsListView);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("[]", changes.toString());
		// The first sample item comes with a thumbnail bitmap and the third with none.
		assertNotNull(news.newsList.get(0).getImgBitMap());
		assertNull(news.newsList.get(2).getImgBitMap());

		shadowOf(list).performItemClick(0);
		// The tap starts a screen for result carrying the item's title, image path and "News" as
		// its origin.
		Intent notice = shadowOf(news).getNextStartedActivityForResult().intent;
		assertEquals("News", notice.getStringExtra("where"));
		assertEquals("Alumni meet 2026", notice.getStringExtra("tit"));
		assertEquals("images/n1.png", notice.getStringExtra("img"));
	}

	@Test
	public void secondNewsScreenListsTheNewsAndOpensANotice() {
		List<String> changes = new ArrayList<>();
		GsitsNewsActivity1 news = startChecked(GsitsNewsActivity1.class, null, changes);
		ListView list = (ListView) news.findViewById(R.id.newsListView);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("[]", changes.toString());
		shadowOf(list).performItemClick(1);
		Intent notice = shadowOf(news).getNextStartedActivityForResult().intent;
		assertEquals("New library wing", notice.getStringExtra("tit"));
		assertEquals("News", notice.getStringExtra("where"));
	}

	@Test
	public void emptyNewsSaysNoResultAndGoesHome() {
		portal.news.clear();
		GsitsNewsActivity news = start(GsitsNewsActivity.class);
		assertEquals("No Result found.", alertMessage());
		pressOk();
		started(news, HomeActivity2.class);
	}

	/**
	 * Builds the notice screen from the same four extras a list tap or a push notification
	 * supplies.
	 */
	private static PuseDialogeActivity notice(String img) {
		Intent intent = new Intent().putExtra("msg", "The meet is on Sunday.").putExtra("tit", "Alumni meet")
				.putExtra("img", img).putExtra("where", "News");
		return Robolectric.buildActivity(PuseDialogeActivity.class, intent).setup().get();
	}

	@Test
	public void noticeShowsItsImageAndBackReturnsOkToTheNewsList() {
		PuseDialogeActivity notice = notice("images/n1.png");
		assertEquals("Alumni meet", ((TextView) notice.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("The meet is on Sunday.", ((TextView) notice.findViewById(R.id.txtMsg)).getText().toString());
		ImageView image = (ImageView) notice.findViewById(R.id.imgNotice);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertNotNull(image.getDrawable());

		// Back must set RESULT_OK for the news list and finish the notice.
		notice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(notice).getResultCode());
		assertTrue(notice.isFinishing());
	}

	@Test
	public void noticeWithoutAnImageHidesIt() {
		// An empty image path makes the view GONE, so it takes no room, rather than INVISIBLE.
		assertEquals(View.GONE, notice("").findViewById(R.id.imgNotice).getVisibility());
	}

	@Test
	public void downloadSavesTheNoticeImageToStorage() {
		String path = notice("images/n1.png").Download("http://alumni-portal.example/app/images/n1.png");
		File saved = new File(path);
		assertEquals("n1.png", saved.getName());
		assertEquals(new File("stubs/portal/sample/images/n1.png").length(), saved.length());
	}
}
