/*
 * Runs the same ad rotation as DashBoard with a slower schedule and a different feed: entries come
 * from an HTTP GET of CommonUtilities.AddURL as item elements. Each banner is fetched by its own
 * DownloadImage task, started once the list is parsed. It shares GSITSEluminiActivity.addList, but
 * randomNo and timer are static fields of this class alone. Timer ticks post to the handler, which
 * shows the current banner, points the click at its link and advances the index.
 */
package com.info.gsits;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DashBoard12 extends Activity {
	Document doc;
	NodeList nodes;
	public static int randomNo = 0;
	public static Timer timer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public void TimerMethod() {
		if (timer != null) {
			randomNo = 0;
			Log.e("timer", "not null");

		} else {
			Log.e("timer", " null");
			timer = new Timer("PoliceWebService");
		}

		try {
			timer.purge();
			// The first tick comes after 5 s and then every 5 s.
			timer.schedule(updateAds, 5000, 5000);
		} catch (Exception e) {
			Log.e("WebServicePolice", "Exception Hai");
		}
	}

	private TimerTask updateAds = new TimerTask() {
		@Override
		public void run() {
			// Posts nothing while the list is empty; the handler still checks bounds because the
			// list can be cleared between the post and its delivery.
			if (GSITSEluminiActivity.addList.size() > 0)
				handler.sendEmptyMessageDelayed(0, 500);
		}
	};
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ImageView image = (ImageView) findViewById(R.id.imgAdd);
			Log.e("RandomNo", String.valueOf(DashBoard12.randomNo));

			if (randomNo < GSITSEluminiActivity.addList.size()
					&& GSITSEluminiActivity.addList.get(randomNo).getBitmap() != null) {
				image.setImageBitmap(GSITSEluminiActivity.addList.get(randomNo)
						.getBitmap());
			}

			// Captured so a tap opens the ad shown now, since randomNo moves on below.
			final int urlid = randomNo;
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Returns when the list has shrunk since this listener was set.
					if (urlid >= GSITSEluminiActivity.addList.size())
						return;
					String ImageURL = GSITSEluminiActivity.addList.get(urlid)
							.getUrl();
					if (!ImageURL.startsWith("http://") && !ImageURL.startsWith("https://")) {
						ImageURL = "http://" + ImageURL;
					}
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(ImageURL.trim()));
					startActivity(i);
				}
			});

			// Wraps to 0 after the last ad, e.g. 0, 1, 0 for two ads.
			if (randomNo + 1 < GSITSEluminiActivity.addList.size())
				randomNo = randomNo + 1;
			else
				randomNo = 0;
		}
	};

	@Override
	protected void onDestroy() {
		// the shared timer must stop showing ads on a screen that is gone
		updateAds.cancel();
		handler.removeMessages(0);
		super.onDestroy();
	}

	/**
	 * Clears the shared list, then adds one AddDto per item element, numbered from 0. Exceptions
	 * are only printed, which keeps whatever entries were added before the failure.
	 */
	private void DownLoad() {
		GSITSEluminiActivity.addList.clear();
		try {
			String result = CustomHttpClient
					.executeHttpGet(CommonUtilities.AddURL);

			Log.e("Add Xml", result);
			doc = XMLfunctions.XMLfromString(result);
			nodes = doc.getElementsByTagName("item");
			Log.e("Hello", "Hello");

			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				AddDto addDto = new AddDto();
				addDto.setId(i);
				addDto.setUrl(XMLfunctions.getValue(e, "URL"));
				addDto.setTitel(XMLfunctions.getValue(e, "title"));
				// Takes url from the last nested image element; with none, the image path stays
				// empty.
				NodeList mNodes = e.getElementsByTagName("image");
				String imageurl = "";
				for (int j = 0; j < mNodes.getLength(); j++) {
					Element element1 = (Element) mNodes.item(j);
					imageurl = XMLfunctions.getValue(element1, "url");
				}
				addDto.setImagUrl(imageurl);
				GSITSEluminiActivity.addList.add(addDto);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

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
			try {
				// Stores the decoded result even when it is null, which replaces any earlier
				// bitmap at that position. The log line throws on null, and the empty catch
				// absorbs that as well as an index no longer in the list.
				GSITSEluminiActivity.addList.get(pos).setBitmap(bmImg);
				Log.e("Download Image", bmImg.toString());
			} catch (Exception e) {
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmImg;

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

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after parsing and starts one task per entry, each bound to its
			// index.
			for (int i = 0; i < GSITSEluminiActivity.addList.size(); i++) {
				DownloadImage downloadImage = new DownloadImage(i);
				if (GSITSEluminiActivity.addList.get(i).getImagUrl() != null) {
					downloadImage.execute(GSITSEluminiActivity.addList.get(i)
							.getImagUrl());
				}
			}
			super.onPostExecute(result);
		}

	}

	class DownloadImage extends AsyncTask<String, String, String> {
		int idPos = 0;

		/**
		 * The position tells downloadFile which list entry receives the bitmap.
		 */
		public DownloadImage(int pos) {
			idPos = pos;
		}

		@Override
		protected String doInBackground(String... params) {
			Log.e("Image File", String.valueOf(params[0]));
			// params[0] is the image path relative to the image host.
			downloadFile("http://images.example/traffic/" + params[0], idPos);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
}
