/*
 * Rotates ad banners held in the shared GSITSEluminiActivity.addList and opens an ad's link when
 * its banner is tapped. DownloadAdd fetches the ad list in the background, then starts
 * DownloadImage, which fills in each banner bitmap in that same list. TimerMethod starts a
 * periodic timer whose task only posts to the handler, so all view work runs on the thread that
 * created the activity. The handler reads and advances the static randomNo, so the rotation
 * position is shared by every instance of this class.
 */
package com.info.gsits;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;

import com.info.dto.AddDto;
import com.info.utilities.CustomHttpClient;
import com.info.utilities.XMLfunctions;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DashBoard extends Activity {
	/**
	 * Static, so one timer thread outlives a single screen and is reused by later instances, while
	 * each instance has its own task.
	 */
	public static Timer timer = null;
	Document doc;
	NodeList nodes;
	public static int randomNo = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Reports a usable network only when an active network exists, is connected and is not
	 * roaming; if any of the three fails, the result is false.
	 */
	public static boolean haveInternet(Context ctx) {
		NetworkInfo info = ((ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}
		if (info.isRoaming()) {
			// no internet while roaming
			return false;
		}
		return true;
	}

	/**
	 * Reuses the shared timer when one exists, restarting the rotation at the first ad, and
	 * creates it otherwise.
	 */
	public void TimerMethod() {
		if (timer != null) {
			randomNo = 0;
			Log.e("timer", "not null");

		} else {
			Log.e("timer", " null");
			timer = new Timer("PoliceWebService1");
		}

		try {
			// Removes tasks cancelled by earlier screens' onDestroy from the shared timer's queue
			// before this one is added.
			timer.purge();
			Log.e("Timer when Null ", "ALEX HERE ");
			// The first tick comes after 1 s and then every 2 s, and each tick adds the handler's
			// own 1 s delay. A TimerTask can be scheduled only once, so calling this twice on the
			// same instance throws and lands in the catch below.
			timer.schedule(updateAds, 1000, 2000);
		} catch (Exception e) {
			Log.e("WebServicePolice", "Exception Hai" + e);
		}
	}

	private TimerTask updateAds = new TimerTask() {

		@Override
		public void run() {
			// Runs on the timer thread, so it only posts message 0; onDestroy removes any that are
			// still pending.
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	};
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Captured before randomNo advances, so the click listener opens the ad now on screen,
			// not the next one.
			final int urlid = randomNo;
			ImageView image = (ImageView) findViewById(R.id.imgAdd);

			// The index check covers a list cleared or refilled by DownLoad since the last tick; a
			// missing bitmap leaves the previous banner showing.
			if (GSITSEluminiActivity.addList.size() > 0) {
				if (randomNo < GSITSEluminiActivity.addList.size()
						&& GSITSEluminiActivity.addList.get(randomNo)
								.getBitmap() != null) {
					if (GSITSEluminiActivity.addList.get(randomNo).getBitmap() != null) {
						
						image.setImageBitmap(GSITSEluminiActivity.addList.get(
								randomNo).getBitmap());					
					}
				}
			}

			// Replaced on every tick so a tap always targets the most recently displayed ad.
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list may have shrunk since this listener was set.
					if (urlid < GSITSEluminiActivity.addList.size()) {
						
						String ImageURL= GSITSEluminiActivity.addList
								.get(urlid).getUrl();
						if (!ImageURL.startsWith("http://") && !ImageURL.startsWith("https://")) {
						    ImageURL = "http://" + ImageURL;
						}
						Intent i = new Intent(Intent.ACTION_VIEW);					
						i.setData(Uri.parse(ImageURL.trim()));
						startActivity(i);

					}
				}
			});

			// Wraps around: with 3 ads the index goes 0, 1, 2, 0; with an empty list it stays at
			// 0.
			if (randomNo + 1 < GSITSEluminiActivity.addList.size())
				randomNo = randomNo + 1;
			else
				randomNo = 0;
		}
	};

	/**
	 * Runs on a background thread from DownloadAdd. Clears the shared list, posts the query
	 * parameters to the ad service and adds one AddDto per Table1 element, numbered from 0 in
	 * document order. A failure is only printed, which leaves the list empty or partly filled.
	 */
	private void DownLoad() {
		GSITSEluminiActivity.addList.clear();
		try {
			CommonUtilities.postParameters = new ArrayList<NameValuePair>();
			CommonUtilities.postParameters.add(new BasicNameValuePair("key",
					"getadd"));
			CommonUtilities.postParameters.add(new BasicNameValuePair("cityid",
					"131"));
			String result = CustomHttpClient.executeHttpPost(
					"http://ads.example/manage/AllHandler.ashx",
					CommonUtilities.postParameters);

			doc = XMLfunctions.XMLfromString(result);
			nodes = doc.getElementsByTagName("Table1");
			
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				AddDto addDto = new AddDto();
				addDto.setId(i);
				addDto.setUrl(XMLfunctions.getValue(e, "url"));
				addDto.setTitel(XMLfunctions.getValue(e, "title"));				
				// Strips "~/" so the path can be appended to the service base URL in
				// DownloadImage.
				String imageurl = XMLfunctions.getValue(e, "image").replace("~/", "");
				addDto.setImagUrl(imageurl);
				GSITSEluminiActivity.addList.add(addDto);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches and decodes one image. Only a non-null bitmap is stored at pos, and an index no
	 * longer in the list is logged rather than thrown. Returns the bitmap or null.
	 */
	Bitmap downloadFile(String fileUrl, int pos) {
		Bitmap bmImg = null;
		URL myFileUrl = null;
		try {
			myFileUrl = new URL(fileUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bmImg = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			if (bmImg != null) {
				try {
					GSITSEluminiActivity.addList.get(pos).setBitmap(bmImg);
				} catch (Exception e) {
					Log.e("Exception", e.toString());
				}
			}
		} catch (IOException e) {
			Log.e("Exception", e.toString());
		}

		return bmImg;

	}

	class DownloadImage extends AsyncTask<String, String, String> {
		int idPos = 0;

		@Override
		protected String doInBackground(String... params) {
			// Downloads the images one after another on this single background thread, each into
			// its own list position.
			for (int i = 0; i < GSITSEluminiActivity.addList.size(); i++) {
				if (GSITSEluminiActivity.addList != null) {
					downloadFile("http://ads.example/manage/"+GSITSEluminiActivity.addList.get(i).getImagUrl(), i);

				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
		}
	}

	class DownloadAdd extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			DownLoad();
			return null;
		}

		/**
		 * Runs on the UI thread once the list is built, so image fetching always starts after
		 * parsing has finished.
		 */
		@Override
		protected void onPostExecute(String result) {
			DownloadImage downloadImage = new DownloadImage();
			downloadImage.execute("");
			super.onPostExecute(result);
		}

	}

	@Override
	protected void onDestroy() {
		// the shared timer must stop showing ads on a screen that is gone
		updateAds.cancel();
		handler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater infalter = new MenuInflater(this);
		infalter.inflate(R.menu.mymenu, menu);
		return (super.onCreateOptionsMenu(menu));
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

}
