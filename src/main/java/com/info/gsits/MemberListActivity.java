/*
 * Shows alumni search results a page at a time and fetches the next page when the list is scrolled
 * to its end. The scroll listener starts a thread running loadMoreListItems, which waits a second
 * and posts returnRes to the UI thread. returnRes records the row count and starts NextElumni,
 * whose background step posts the search fields and page number and parses each returned item into
 * nextPage. NextElumni then merges nextPage into the static eluminiList, decides from the row
 * count whether more pages exist, and starts one DownLoad task per new row to fetch its thumbnail.
 */
package com.info.gsits;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.info.adapter.ElumniAdapter;
import com.info.dto.EluminiDto;
import com.info.utilities.Commanfunction;
import com.info.utilities.CustomHttpClient;
import com.info.utilities.XMLfunctions;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MemberListActivity extends Activity {
	String fName, lName, pYear;
	Document doc;
	NodeList nodes;
	SharedPreferences sharedpreferences;
	ListView searchListView;
	View footerView;
	
	TextView fotterTextView;
	ElumniAdapter adapter;
	/**
	 * Page number sent with the next request; it is raised by one after every fetch, whether or
	 * not rows came back.
	 */
	int dealPageNo = 0;
	/**
	 * loadingMore and flage both block new fetches. flage is set when a thread starts and
	 * loadingMore once it runs; both are cleared only when a fetch adds rows.
	 */
	boolean loadingMore = false;
	boolean flage = false;
	/**
	 * Row count taken just before a fetch; it is compared afterwards to tell whether the page
	 * added anything.
	 */
	int itemListSize = 0;
	ProgressDialog progDailog = null;
	/**
	 * Static and shared with other screens, so onCreate empties it for each new list.
	 */
	public static ArrayList<EluminiDto> eluminiList = new ArrayList<EluminiDto>();
	// filled in the background, handed to eluminiList on the UI thread
	ArrayList<EluminiDto> nextPage = new ArrayList<EluminiDto>();
	/**
	 * Set when a fetch throws; it makes the failure text win over the no-results text.
	 */
	boolean failed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.member_list);
		eluminiList.clear();

		Initilize();
		adapter = new ElumniAdapter(MemberListActivity.this, eluminiList);

		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = li.inflate(R.layout.dealfooter_end, null, false);
		fotterTextView = (TextView) footerView.findViewById(R.id.empty);
		// The footer is not selectable and shows the end-of-list text once paging stops.
		searchListView.addFooterView(footerView, null, false);
		searchListView.setAdapter(adapter);
		searchListView.setOnItemClickListener(new onListItemClick());
		searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// The end is reached when the last visible position equals the total count, which
				// includes the footer; for example first 0, visible 8, total 8.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				Log.e("lastInScreen  totalItemCount", lastInScreen + "   "
						+ totalItemCount);
				if ((lastInScreen == totalItemCount) && !(loadingMore)) {
					if (!flage) {
						// flage is set right after start, so scroll callbacks that arrive before
						// loadMoreListItems runs do not start another thread.
						Thread thread = new Thread(null, loadMoreListItems);
						thread.start();
						flage = true;
					}
				}
			}
		});
	}

	private void Initilize() {
		searchListView = (ListView) findViewById(R.id.newsListView);
	}

	/**
	 * Posts five form fields, with key fixed to "search". Any exception sets failed and leaves
	 * nextPage holding only the items parsed before it.
	 */
	private void DownLoadNextElumni() {

		Commanfunction.postParameter = new ArrayList<>();
		Commanfunction.postParameter.add(new BasicNameValuePair("fName", fName));
		Commanfunction.postParameter.add(new BasicNameValuePair("lName", lName));
		Commanfunction.postParameter.add(new BasicNameValuePair("pYear", pYear));
		Commanfunction.postParameter.add(new BasicNameValuePair("pageNo", dealPageNo + ""));
		Commanfunction.postParameter.add(new BasicNameValuePair("key", "search"));

		try {
			Log.e("Para", Commanfunction.postParameter.toString());
			String res = CustomHttpClient.executeHttpPost(
					"http://alumni-portal.example/app/SearchXml.php",
					Commanfunction.postParameter);

			Thread.sleep(2000);
			Log.d("XML Data", res);

			doc = XMLfunctions.XMLfromString(res);
			// Each item element becomes one row; a response with no items adds nothing, which the
			// caller treats as the end of the results.
			nodes = doc.getElementsByTagName("item");

			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				EluminiDto dto = new EluminiDto();
				dto.setCompany(XMLfunctions.getValue(e, "Company"));
				dto.setDateofAnniversary(XMLfunctions.getValue(e,
						"DateofAnniversary"));
				dto.setDateofBirth(XMLfunctions.getValue(e, "DateofBirth"));
				dto.setDegree(XMLfunctions.getValue(e, "Degree"));
				dto.setEmail(XMLfunctions.getValue(e, "Email"));
				dto.setFatherName(XMLfunctions.getValue(e, "FatherName"));
				dto.setFullName(XMLfunctions.getValue(e, "FullName"));
				// Ids count from 0 within each page, so they repeat across pages.
				dto.setId(i);
				Log.e("Email id: ", XMLfunctions.getValue(e, "Email") + "");
				dto.setPermanentAddress(XMLfunctions.getValue(e,
						"PermanentAddress"));
				dto.setPhoneNo(XMLfunctions.getValue(e, "PhoneNo"));
				dto.setPresentAddress(XMLfunctions.getValue(e,
						"PresentAddress"));
				dto.setPresentOccupation(XMLfunctions.getValue(e,
						"PresentOccupation"));
				dto.setSerialNumber(XMLfunctions.getValue(e, "SerialNumber"));
				dto.setStreamName(XMLfunctions.getValue(e, "StreamName"));
				dto.setThumbImage(XMLfunctions.getValue(e, "ThumbImage"));
				Log.e("Image name and path: ",
						XMLfunctions.getValue(e, "ThumbImage") + "");
				dto.setYearofAdmission(XMLfunctions.getValue(e,
						"YearofAdmission"));
				dto.setYearPassing(XMLfunctions.getValue(e, "YearPassing"));
				

				nextPage.add(dto);

			}

		} catch (Exception e) {
			failed = true;
			e.printStackTrace();
		}
		

	}

	/**
	 * Returns null when the URL cannot be built or the download fails. On success the bitmap is
	 * also stored on row pos, and an index no longer in the list is ignored.
	 */
	Bitmap downloadFile(String fileUrl, int pos) {
		URL myFileUrl = null;
		Bitmap bmImg = null;

		try {
			myFileUrl = new URL(fileUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Log.e("MY URL HERE ", myFileUrl.toString());
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();

			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();

			bmImg = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();

			Log.e("ImgBitMap", bmImg + fileUrl+"  "+is);
		} catch (Exception e) {

			e.printStackTrace();
			return bmImg;
		}
		try {
			eluminiList.get(pos).setImgBitmap(bmImg);
		} catch (Exception e) {

		}

		return bmImg;

	}

	/**
	 * Fetches one row's thumbnail by appending its stored path to the server's base address, then
	 * refreshes the list on the UI thread so the image shows.
	 */
	class DownLoad extends AsyncTask<String, String, String> {
		int j = 0;

		public DownLoad(int j) {
			this.j = j;
		}

		@Override
		protected String doInBackground(String... params) {
			Log.e("Image URL Here With ImageNAMe", params[0]);
			downloadFile("http://alumni-portal.example/app/" + params[0], j);

			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			adapter.notifyDataSetChanged();

		}
	}

	/**
	 * Runs on a plain thread and only marks loading and waits, then hands off to the UI thread,
	 * where NextElumni is started.
	 */
	private Runnable loadMoreListItems = new Runnable() {
		@Override
		public void run() {
			loadingMore = true;
			Log.e("Refrees loding More", String.valueOf(dealPageNo));

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			runOnUiThread(returnRes);
		}
	};

	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			Log.e("Refrees", String.valueOf(dealPageNo));
			// The size is captured before the fetch begins, so onPostExecute can compare it with
			// the merged size.
			itemListSize = eluminiList.size();
			NextElumni next = new NextElumni();
			next.execute();

		}
	};

	class NextElumni extends AsyncTask<String, String, String> {
		Dialog progress;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			try {
				progDailog = new ProgressDialog(MemberListActivity.this);
				progDailog.setTitle("Download");
				progDailog.setMessage("Please wait....");
				progDailog.setCancelable(true);
				progDailog.show();
			} catch (Exception e) {
				Log.e("Exception: ", e.toString());
			}

		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				DownLoadNextElumni();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Merging happens here on the UI thread; clearing nextPage afterwards lets the
				// next fetch start empty.
				eluminiList.addAll(nextPage);
				nextPage.clear();
				adapter.notifyDataSetChanged();

				progDailog.dismiss();
				progDailog.cancel();
				progDailog = null;
				
				Log.e("Eluminilist size: ", "" + eluminiList.size());
				// An empty list after a fetch means there is nothing to show; the alert's only
				// button sends the user back home.
				if (eluminiList.size() == 0) {

					// show alert

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							MemberListActivity.this);
					alertDialogBuilder.setTitle("Alert");
					alertDialogBuilder
							.setMessage(failed ? "Download failed." : "No Result found.")
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											Intent intent = new Intent(
													MemberListActivity.this,
													HomeActivity2.class);
											startActivity(intent);
											MemberListActivity.this.finish();

										}
									});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();

				}

				Log.e("itemListSize+eluminiList.size()", eluminiList.size()
						+ "   " + itemListSize + " ");
				// No new rows ends paging. Both flags stay true, so onScroll never starts another
				// fetch, and the footer shows why paging stopped.
				if (itemListSize == eluminiList.size()) {
					dealPageNo++;
					flage = true;
					loadingMore = true;
					fotterTextView.setText(failed ? "Download failed." : "No More");

				} else {
					dealPageNo++;
					flage = false;
					loadingMore = false;

				}
				// Assumes every full page has ten rows. For example, a first page of 10 gives
				// dealPageNo 1, startIndex 0, lim 0 and limit 10. A next page of 4 gives size 14,
				// dealPageNo 2, startIndex 10, lim 4 and limit 14, so thumbnails load for rows 10
				// to 13.
				int startIndex = (dealPageNo - 1) * 10;
				Log.e("dealPageNo-1)*10", startIndex + "");
				int lim = (eluminiList.size() % 10);
				int limit = (lim == 0 ? startIndex + 10 : startIndex + lim);
				Log.e("Limit", limit + "   " + lim);

				// Only a fetch that added rows starts thumbnail downloads, with one DownLoad task
				// per new row.
				if (!(itemListSize == eluminiList.size())) {

					for (int i = startIndex; i < limit; i++) {
						Log.e("ImageUrl For Download IMAGE", eluminiList.get(i)
								.getThumbImage().trim());
						DownLoad d = new DownLoad(i);
						d.execute(eluminiList.get(i).getThumbImage().trim());
					}
				}

			} catch (Exception e) {
				// Any exception ends the remaining steps of this method and is only logged.
				Log.e("Exception:  ", e.toString());
			}
		}

	}

	/**
	 * Opening details needs a login. When logged in, the chosen row is placed in
	 * EluminiDetailsActivity's static dto before that screen starts; otherwise the login screen
	 * opens and this list closes.
	 */
	class onListItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SharedPreferences sharedpreferences = getSharedPreferences(
					"MyPrefs", MODE_MULTI_PROCESS);
			if (sharedpreferences.contains("username")
					&& sharedpreferences.contains("pass")) {

				Log.e("value status: ", "contant value");
				EluminiDetailsActivity.dto = (EluminiDto) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(MemberListActivity.this,
						EluminiDetailsActivity.class);
				startActivity(intent);

			}

			else {
				Intent upload1 = new Intent(MemberListActivity.this,
						GsitsLoginActivity.class);
				upload1.putExtra("memberListactivity", "Activity");
				startActivity(upload1);
				Toast.makeText(MemberListActivity.this, "Please Login first.",
						Toast.LENGTH_SHORT).show();
				MemberListActivity.this.finish();
			}

		}
	}

}
