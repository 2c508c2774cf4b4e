/*
 * Lists alumni matching the search extras, one page at a time. When the end of the list becomes
 * visible and no load is running, loadMoreListItems runs on a plain thread and posts returnRes to
 * the UI thread, which starts NextElumni. That task posts the search and parses the XML into
 * nextPage in the background. On the UI thread it appends the rows to the static eluminiList,
 * updates the paging guards and footer, and starts one DownLoad per new row for its thumbnail.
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
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.info.adapter.ElumniAdapter;
import com.info.dto.EluminiDto;
import com.info.utilities.Commanfunction;
import com.info.utilities.CustomHttpClient;
import com.info.utilities.XMLfunctions;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SearchListActivity extends Activity {
	ListView searchListView;
	/**
	 * Static and shared: SearchActivity replaces it before each search; the adapter, DownLoad rows
	 * and the item click all read it.
	 */
	public static ArrayList<EluminiDto> eluminiList = new ArrayList<EluminiDto>();
	// filled in the background, handed to eluminiList on the UI thread
	ArrayList<EluminiDto> nextPage = new ArrayList<EluminiDto>();
	/**
	 * Set when a page request throws; it only changes the wording of the empty alert and footer,
	 * and nothing resets it.
	 */
	boolean failed = false;
	NodeList nodes;
	Document doc;
	SharedPreferences sharedpreferences;
	ElumniAdapter adapter;
	View footerView;
	TextView fotterTextView;
	/**
	 * Sent as pageNo; starts at 0 and goes up after every page, whether or not the page added
	 * rows.
	 */
	int dealPageNo = 0;
	boolean loadingMore = false;

	String fName, lName, pYear;
	/**
	 * flage is set as soon as a load thread starts and loadingMore once it runs. NextElumni clears
	 * both only when a page added rows, so an empty page stops all further paging.
	 */
	boolean flage = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.search_list);
		fName = getIntent().getExtras().getString("fName");
		lName = getIntent().getExtras().getString("lName");
		pYear = getIntent().getExtras().getString("pYear");

		Initilize();
		adapter = new ElumniAdapter(SearchListActivity.this, eluminiList);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.dealfooter_end, null, false);
		fotterTextView = (TextView) footerView.findViewById(R.id.empty);
		// The footer is not selectable, so row clicks never land on it; its text view later shows
		// the end-of-list message.
		searchListView.addFooterView(footerView, null, false);

		searchListView.setAdapter(adapter);
		searchListView.setOnItemClickListener(new onListItemClick());

		searchListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// totalItemCount includes the footer. With 10 rows, the end is reached when first
				// plus visible equals 11. When the list holds only the footer, the check is
				// already true, and that is how page 0 is requested.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				Log.e("lastInScreen  totalItemCount", lastInScreen + "   "
						+ totalItemCount);
				if (lastInScreen == totalItemCount) {

					if (!(loadingMore)) {
						if (flage == false) {
							Thread thread = new Thread(null, loadMoreListItems);
							thread.start();
							flage = true;
						}
					}
				}
			}
		});
	}

	private void Initilize() {
		searchListView = (ListView) this.findViewById(R.id.newsListView);
	}

	/**
	 * Runs on NextElumni's background thread and builds the POST parameters in Commanfunction's
	 * static list. Each "item" element of the XML reply becomes an EluminiDto. Any exception,
	 * whether network, parse or an empty reply, sets failed and keeps the items already added.
	 */
	private void DownLoadNextElumni() {
		Commanfunction.postParameter = new ArrayList<NameValuePair>();
		Commanfunction.postParameter.add(new BasicNameValuePair("fName", fName));
		Commanfunction.postParameter.add(new BasicNameValuePair("lName", lName));
		Commanfunction.postParameter.add(new BasicNameValuePair("pYear", pYear));

		Commanfunction.postParameter.add(new BasicNameValuePair("pageNo", ""
				+ dealPageNo));
		Commanfunction.postParameter
				.add(new BasicNameValuePair("key", "search"));

		try {

			Log.e("Para", Commanfunction.postParameter.toString());
			String res = CustomHttpClient
					.executeHttpPost(
							"http://alumni-portal.example/app/SearchXml.php",
							Commanfunction.postParameter);

			Thread.sleep(2000);

			Log.d("XML Data", res);

			doc = XMLfunctions.XMLfromString(res);

			nodes = doc.getElementsByTagName("item");

			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);

				EluminiDto elumni = new EluminiDto();
				elumni.setCompany(XMLfunctions.getValue(e, "Company"));
				elumni.setDateofAnniversary(XMLfunctions.getValue(e,
						"DateofAnniversary"));
				elumni.setDateofBirth(XMLfunctions.getValue(e, "DateofBirth"));
				elumni.setDegree(XMLfunctions.getValue(e, "Degree"));
				elumni.setEmail(XMLfunctions.getValue(e, "Email"));
				elumni.setFatherName(XMLfunctions.getValue(e, "FatherName"));
				elumni.setFullName(XMLfunctions.getValue(e, "FullName"));
				// The id is the index within this page only, so it restarts at 0 on every page.
				elumni.setId(i);
				Log.e("Email id: ", "" + XMLfunctions.getValue(e, "Email"));
				elumni.setPermanentAddress(XMLfunctions.getValue(e,
						"PermanentAddress"));
				elumni.setPhoneNo(XMLfunctions.getValue(e, "PhoneNo"));
				elumni.setPresentAddress(XMLfunctions.getValue(e,
						"PresentAddress"));
				elumni.setPresentOccupation(XMLfunctions.getValue(e,
						"PresentOccupation"));
				elumni.setSerialNumber(XMLfunctions.getValue(e, "SerialNumber"));
				elumni.setStreamName(XMLfunctions.getValue(e, "StreamName"));
				elumni.setThumbImage(XMLfunctions.getValue(e, "ThumbImage"));
				Log.e("Image name and path: ",
						"" + XMLfunctions.getValue(e, "ThumbImage"));

				elumni.setYearofAdmission(XMLfunctions.getValue(e,
						"YearofAdmission"));
				elumni.setYearPassing(XMLfunctions.getValue(e, "YearPassing"));
				nextPage.add(elumni);
			}

		} catch (Exception ex) {
			failed = true;
			ex.printStackTrace();
		}
	}

	/**
	 * Runs on a DownLoad background thread. It stores the bitmap on the row at position, but skips
	 * storing when the fetch throws. A position no longer in the list, e.g. after a new search
	 * replaced it, is ignored.
	 */
	Bitmap downloadFile(String fileUrl, int position) {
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
			Log.e("ImgBitMap", bmImg + fileUrl + "  " + is);
		} catch (Exception e) {
			e.printStackTrace();
			return bmImg;
		}
		try {
			eluminiList.get(position).setImgBitmap(bmImg);
		} catch (Exception e) {
		}
		return bmImg;
	}

	/**
	 * One task per row: params[0] is the row's ThumbImage path, appended to the fixed server
	 * prefix, and j is the row index; onPostExecute redraws the list so the stored bitmap appears.
	 */
	class DownLoad extends AsyncTask<String, String, String> {
		int j = 0;

		public DownLoad(int i) {
			this.j = i;
		}

		@Override
		protected String doInBackground(String... params) {
			Log.e("Image URL Here With ImageNAMe", "" + params[0]);
			downloadFile("http://www.alumni-portal.example/app/" + params[0], j);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			adapter.notifyDataSetChanged();
		}

	}

	Dialog progDailog;

	private Runnable loadMoreListItems = new Runnable() {

		@Override
		public void run() {
			// Set flag so we cant load new items 2 at the same time
			loadingMore = true;
			Log.e("Refrees loding More", dealPageNo + "");
			// Short pause before loading the next page
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}

			// Done! now continue on the UI thread
			runOnUiThread(returnRes);
		}
	};
	/**
	 * Size of eluminiList before the current page is appended; onPostExecute compares against it
	 * to tell whether the page brought rows.
	 */
	int itemListSize = 0;

	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {

			Log.e("Refrees", dealPageNo + "");
			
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
				// Kept in the activity field progDailog, not the task's own progress field, and
				// dismissed in onPostExecute.
				progDailog = ProgressDialog.show(SearchListActivity.this,
						"Downloading", "Please wait....", true);
			} catch (Exception e) {
				Log.e("Exception: ", e.toString());
			}
		}

		@Override
		protected String doInBackground(String... params) {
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
				// Rows are appended and the adapter notified before any alert, so the list is
				// current when the alert shows.
				eluminiList.addAll(nextPage);
				nextPage.clear();
				adapter.notifyDataSetChanged();
				progDailog.dismiss();
				Log.e("Eluminilist size: ", eluminiList.size() + "");
				// No rows at all after a page means nothing matched. The alert's Ok opens a new
				// SearchActivity and closes this screen.
				if (eluminiList.size() == 0) {

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							SearchListActivity.this);

					alertDialogBuilder.setTitle("Alert");

					alertDialogBuilder
							.setMessage(failed ? "Download failed." : "No Result found.")
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											Intent intent = new Intent(
													SearchListActivity.this,
													SearchActivity.class);
											startActivity(intent);
											finish();
										}
									});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}

				Log.e("itemListSize+eluminiList.size()",
						eluminiList.size() + "   " + itemListSize + " ");
				// With no growth, both guards stay set and the footer shows the end message, so
				// paging stops. With growth, both are cleared, so the next scroll to the end loads
				// the following page.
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

				// For Images of all list
				int startIndex = (dealPageNo - 1) * 10;
				Log.e("dealPageNo-1)*10", startIndex + "");

				// Assumes 10 rows per page. After page 0 with 10 rows, dealPageNo is 1, so
				// startIndex is 0 and limit 10. A final short page bringing the total to 23 gives
				// startIndex 20, lim 3 and limit 23.
				int lim = eluminiList.size() % 10;

				int limit;

				if (lim == 0)
					limit = startIndex + 10;
				else
					limit = startIndex + lim;

				Log.e("Limit", limit + "   " + lim);

				// Thumbnails are fetched only when this page added rows, each task with its own
				// row index.
				if (itemListSize != eluminiList.size()) {
					for (int i = startIndex; i < limit; i++) {
						Log.e("ImageUrl For Download IMAGE", eluminiList
								.get(i).getThumbImage().trim());
						DownLoad downLoadImage = new DownLoad(i);

						downLoadImage.execute(eluminiList.get(i).getThumbImage().trim());
						
					}
				}
			} catch (Exception e) {
				Log.e("Exception: ", e.toString());
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}
	}

	class onListItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			 // getItemAtPosition reads through the adapter; the detail screen gets the DTO from
			 // its static field, not from intent extras.
			 EluminiDetailsActivity.dto = (EluminiDto) parent
					.getItemAtPosition(position);
			 Intent intent = new Intent(SearchListActivity.this,
					 EluminiDetailsActivity.class);
			 startActivity(intent);

		}

	}
}
