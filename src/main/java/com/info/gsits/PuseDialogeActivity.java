/*
 * Shows one pushed notice. onCreate reads the message, title and image name from the launching
 * intent, fills both text views, then starts DownloadImage. That task decodes the image into
 * bitmappp off the UI thread, then either shows it or hides the image view when no image name
 * came. The back key finishes the screen, reporting RESULT_OK only to a "News" caller. Download is
 * a separate path that saves the same image to external storage.
 */
package com.info.gsits;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PuseDialogeActivity extends DashBoard {
	TextView txtTitle, txtMsg;
	ImageView imgNotice;
	/**
	 * If the extras bundle is absent, the exception is thrown before any assignment, so these
	 * empty defaults stay and trim, replace and equals still have a value.
	 */
	String msg = "", tit = "", img = "", imgname = "";
	String fromwhere="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.push_dialog_page);
		Initilize();
		TimerMethod();
		try {
			msg = getIntent().getExtras().getString("msg");
			tit = getIntent().getExtras().getString("tit");
			imgname = getIntent().getExtras().getString("img");
			// The address is built even when imgname is empty; onPostExecute decides later whether
			// an image is shown.
			img = "http://alumni-portal.example/app/" + imgname;
			Log.e("Image name:....", imgname);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Its own try block means a failure here is ignored silently and only leaves fromwhere
		// empty.
		try {
			fromwhere = getIntent().getExtras().getString("where");
			
		} catch (Exception ex) {
		}
		txtMsg.setText(msg.trim());
		Log.e("Title", tit);
		Log.e("image path push: ", img);
		txtTitle.setText(tit);
	
		// Network access can't run on the Android UI thread, so the fetch goes through an
		// AsyncTask while the already-filled text sits behind the progress dialog.
		PuseDialogeActivity.DownloadImage downImage = new PuseDialogeActivity.DownloadImage();
		downImage.execute();
	
	}

	/**
	 * Returns the saved file's path, or null on an IOException or a short read. The local name is
	 * the second segment of imgname split on '/', so "notice/a.jpg" is saved as "a.jpg"; imgname
	 * must contain a '/'.
	 */
	public String Download(String Url) {
		String filepath = null;

		try {
			// Create a new URL object
			URL url = new URL(Url);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(true);
			urlConnection.connect();

			File SDCardRoot = Environment.getExternalStorageDirectory();
			String filename = "";
			String[] images = imgname.split("/");
			String result1 = images[1];
			filename = result1;
			Log.e("Local filename:", "" + filename);

			File file = new File(SDCardRoot, filename);

			if (file.createNewFile()) {
				file.createNewFile();
			}
			FileOutputStream fileOutput = new FileOutputStream(file);

			// Stream used for reading the data from the internet

			// this is the total size of the file which we are downloading
			InputStream inputStream = urlConnection.getInputStream();
			// getContentLength gives -1 when the length is unknown, and then the completeness
			// check below can't pass.
			int totalSize = urlConnection.getContentLength();
			int downloadedSize = 0;

			// create a buffer...
			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				Log.e("Progress:", "downloadedSize:" + downloadedSize
						+ "totalSize:" + totalSize);
			}
			// close the output stream when complete //
			fileOutput.close();
			// A path comes back only for a complete download, e.g. 2048 bytes written against a
			// length of 2048; otherwise it is null and the partial file stays on disk.
			if (downloadedSize == totalSize)
				filepath = file.getPath();

		} catch (final MalformedURLException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
			filepath = null;
		}
		Log.i("filepath:", " " + filepath);

		return filepath;
	}

	private void Initilize() {
		txtMsg = (TextView) findViewById(R.id.txtMsg);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		imgNotice = (ImageView) findViewById(R.id.imgNotice);

	}

	/**
	 * Returning true consumes the back press; callers other than "News" get the default result,
	 * RESULT_CANCELED.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("News".equalsIgnoreCase(fromwhere)) {
				Intent intent = new Intent();
				setResult(Activity.RESULT_OK,intent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	Bitmap bitmappp;
	Dialog dialog;
	Dialog progDailog;

	/**
	 * Decodes the response straight into a Bitmap without writing to disk; returns null if
	 * decoding or the connection fails.
	 */
	Bitmap downloadFile(String fileUrl) {
		URL myFileUrl = null;
		Bitmap bmImg = null;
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
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmImg;
	}

	class DownloadImage extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			progDailog = ProgressDialog.show(PuseDialogeActivity.this,
					"Downloading", "Please wait....", true);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... aurl) {
			bitmappp = downloadFile(img);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				progDailog.dismiss();
				// An empty imgname hides the image view. In both branches, Unicode replacement
				// characters (U+FFFD) in the message become spaces.
				if (!imgname.equals("")) {
					Log.e("your location: ", "ur in if");
					imgNotice.setImageBitmap(bitmappp);
					txtTitle.setText(tit);
					Log.e("Title", tit);

					Log.e("Title......: ", msg);
					msg = msg.replace("\ufffd", " ");
					txtMsg.setText(msg);
				} else {
					Log.e("your location: ", "ur in else");
					imgNotice.setVisibility(View.GONE);
					Log.e("Title", tit);

					txtTitle.setText(tit);

					Log.e("Title......: ", msg);
					msg = msg.replace("\ufffd", " ");
					txtMsg.setText(msg);
				}

				// Resets the static message and title held on HomeActivity2 once they have been
				// shown.
				HomeActivity2.Msg = "";
				HomeActivity2.Tit = "";
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}
	}

}
