/*
 * Lists alumni near the device, one page at a time. onCreate reads the distance and pYear extras,
 * takes the position from GPSTracker and binds LocationAdapter to the static LocationList with a
 * footer row. When scrolling shows the last row, a thread waits a second, then on the UI thread
 * starts NextElumni. NextElumni posts the search with dealPageNo, parses XML items into nextPage,
 * then appends them and starts one DownLoad per new row for its thumbnail. The flags loadingMore
 * and flage block a second load while one is pending.
 */
package com.info.gsits;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.google.android.gms.maps.model.LatLng;
import com.info.adapter.LocationAdapter;
import com.info.dto.LocationDto;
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

public class GetNearBy extends Activity {
	GPSTracker gps;
	String usercity;
	/**
	 * Page number sent as pageNo; it starts at 0 and goes up by one after every fetch, whether or
	 * not rows came back.
	 */
	int dealPageNo = 0;
	boolean loadingMore = false;
	/**
	 * Set by onScroll as soon as it starts a load, before the thread sets loadingMore, so further
	 * scroll events in between start no second thread.
	 */
	boolean flage = false;
	/**
	 * Set by any failed fetch and not cleared here, so later messages for an empty list or the
	 * footer say the download failed.
	 */
	boolean failed = false;
	/**
	 * Size of LocationList just before a fetch, compared afterwards to see how many rows it added.
	 */
	int itemListSize = 0;
	View footerView;
	Document doc;
	NodeList nodes;
	LocationAdapter adapter;
	ListView searchListView;
	TextView fotterTextView;
	LatLng latLng;
	ProgressDialog progDailog =null;
	/**
	 * Static and shared with the adapter; rows are added only on the UI thread, and the list is
	 * emptied in onCreate.
	 */
	public  static ArrayList<LocationDto> LocationList = new ArrayList<LocationDto>();
	// filled in the background, handed to LocationList on the UI thread
	ArrayList<LocationDto> nextPage = new ArrayList<LocationDto>();
	double latitude, longitude;
	String lat, lng, city,dis,pYear;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(	WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.near_list);
		// The starting intent must carry extras, or getExtras returns null and this line throws.
		dis=getIntent().getExtras().getString("distance");
		pYear=getIntent().getExtras().getString("pYear");
		Log.e("disance and year: ", dis+"  "+pYear);
		LocationList.clear();
		Initilize();
		try {
			gps = new GPSTracker(GetNearBy.this);
			// If no position can be had or the tracker throws, latitude and longitude keep their
			// default 0.0 and are sent as "0.0".
			if (gps.canGetLocation) {
				gps.getLocation();
				latitude = gps.getLatitude();
				longitude = gps.getLongitude();
			}
		} catch (Exception e) {
			Log.e("Exception: ", e.toString());
		}
		
		lat = String.valueOf(latitude);
		lng = String.valueOf(longitude);

		adapter = new LocationAdapter(GetNearBy.this, LocationList);
		// fetch the layout inflater
		LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// inflate the footer from xml
		footerView = inflator.inflate(R.layout.dealfooter_end, null, false);
		fotterTextView = (TextView) footerView.findViewById(R.id.empty);
		// add the footer to the list
		searchListView.addFooterView(footerView);
		// set adaper to the item list
		searchListView.setAdapter(adapter);
		searchListView.setOnItemClickListener(new onListItemClick());
		searchListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The total includes the footer. On an empty list it is 1, and 0 + 1 equals it, so
				// the first page is loaded by this check rather than by onCreate. With 10 rows,
				// first 6 and 5 visible give 11, which starts another load.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				Log.e("lastInScreen  totalItemCount", lastInScreen+"   "+totalItemCount);
				if ((lastInScreen == totalItemCount) && !(loadingMore)&& !(flage)) {
					Thread thread = new Thread(null, loadMoreListItems);
					thread.start();
					flage = true;
				}
			}
		});
	}

	private void Initilize() {		
		searchListView = (ListView) findViewById(R.id.newsListView);
	}

	private Runnable loadMoreListItems = new Runnable() {
		@Override
		public void run() {
			loadingMore = true;
			Log.e("Refrees loding More", dealPageNo + "");
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			// NextElumni is created and executed on the UI thread through returnRes, because
			// AsyncTask expects to be started there.
			runOnUiThread(returnRes);
		}
	};
	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			Log.e("Refrees", dealPageNo + "");
			itemListSize = LocationList.size();
			NextElumni ElumiObj=new NextElumni();
			ElumiObj.execute();
		}
	};

	class NextElumni extends AsyncTask<String, String, String> {
		Dialog progress;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The dialog lives in the activity field progDailog so that onPostExecute can
				// dismiss it and set it back to null.
				progDailog=new ProgressDialog(GetNearBy.this);
				progDailog.setTitle("Download");
				progDailog.setMessage("Please wait....");
				progDailog.setCancelable(true);
				progDailog.show();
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
			// The result is carried by nextPage and failed, not by the return value.
			return null;
		}

		protected void onPostExecute(String result) {
			try {
				// Rows parsed on the worker thread are joined here on the UI thread, then nextPage
				// is emptied for the next page.
				LocationList.addAll(nextPage);
				nextPage.clear();
				adapter.notifyDataSetChanged();
				progDailog.dismiss();
				progDailog.cancel();
				progDailog=null;	
				Log.e("LocationList size: ",LocationList.size()+"");
				// No rows at all after any page: the alert's Ok returns to HomeActivity2 and
				// closes this screen.
				if(LocationList.size()==0)
				{
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GetNearBy.this);
					alertDialogBuilder.setTitle("Alert");
					alertDialogBuilder.setMessage(failed ? "Download failed." : "No Result found.").setCancelable(false)
					.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {						
							Intent intent = new Intent(GetNearBy.this,HomeActivity2.class);
							startActivity(intent);
							finish();
						}
					  });
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
				
				Log.e("itemListSize+LocationList.size()",LocationList.size()+"   "+itemListSize+" ");
				// If no rows were added, both flags stay true, so scrolling never loads again and
				// the footer shows "No More", or that the download failed.
				if (itemListSize == LocationList.size()) {
					dealPageNo += 1;
					flage = true;
					loadingMore = true;
					fotterTextView.setText(failed ? "Download failed." : "No More");
				} else {
					dealPageNo += 1;
					flage = false;
					loadingMore = false;
				}

				// The page's range, from (dealPageNo-1)*10, is only logged; the thumbnails fetched
				// are those of the rows this fetch added, however many the server sent.
				int mempageNo = (dealPageNo - 1) * 10;
				Log.e("dealPageNo-1)*10", mempageNo+"");
				// Example: after page 0, dealPageNo is 1 and mempageNo is 0. With 7 rows,
				// limitofList is 7 and MainLimit is 7; with 10 rows, limitofList is 0 and
				// MainLimit is 10.
				int limitofList=(LocationList.size()%10);
				int MainLimit=0;
				if(limitofList==0){
					MainLimit=mempageNo+10;
				}
				else{
					MainLimit=mempageNo+limitofList;					
				}
				Log.e("Limit",MainLimit+"   "+limitofList);
				if (itemListSize != LocationList.size()) {
					// Each row this fetch added gets its own DownLoad, given its index so the
					// bitmap lands on that row.
					for (int i = itemListSize; i < LocationList.size(); i++) {
						Log.e("ImageUrl For Download IMAGE",
								LocationList.get(i).getThumbImage()
										.trim());
						DownLoad load = new DownLoad(i);
						load.execute(LocationList.get(i).getThumbImage().trim());
					}
				}				
			} catch (Exception e) {
				Log.e("Exception:  ", e.toString());
			}			
		}
	}
	
	private void DownLoadNextElumni(){
		// Rebuilt on each fetch, so the current dealPageNo and the saved lat, lng, dis and pYear
		// are sent.
		Commanfunction.postParameter=new ArrayList<NameValuePair>();	
		Commanfunction.postParameter.add(new BasicNameValuePair("latitude",lat));
		Commanfunction.postParameter.add(new BasicNameValuePair("longitude",lng));
		Commanfunction.postParameter.add(new BasicNameValuePair("distance",dis));
		Commanfunction.postParameter.add(new BasicNameValuePair("pYear",pYear));
		Commanfunction.postParameter.add(new BasicNameValuePair("pageNo",dealPageNo+""));
		Log.e("Latitude and Longitude: ", lat+"  "+lng);
		String res = null;
		try {
			Log.e("Para", Commanfunction.postParameter.toString());
			res = CustomHttpClient.executeHttpPost(Commanfunction.SearchLocationUrl,Commanfunction.postParameter);
			Thread.sleep(2000);
			Log.e("XML Data", res);		
			doc = XMLfunctions.XMLfromString(res);
			// Every item element becomes one LocationDto; its id is its index within this page, so
			// ids start again at 0 on each page.
			nodes = doc.getElementsByTagName("item");
			for (int i=0;i<nodes.getLength();i++) {
				Element e = (Element) nodes.item(i);
				LocationDto dto = new LocationDto();
				dto.setFullname(XMLfunctions.getValue(e,"FullName"));
				dto.setId(i);
				dto.setLatitude(XMLfunctions.getValue(e, "latitude"));
				dto.setLongitude(XMLfunctions.getValue(e, "longitude"));
				dto.setAddress(XMLfunctions.getValue(e, "PresentAddress"));
				dto.setDistance(XMLfunctions.getValue(e, "distance"));
				dto.setThumbImage(XMLfunctions.getValue(e, "ThumbImage"));
				dto.setYear(XMLfunctions.getValue(e, "YearPassing"));
				// Collected in nextPage rather than LocationList, which the adapter reads on the
				// UI thread.
				nextPage.add(dto);
			}
		} catch (Exception e) {
			// Any failure is noted; onPostExecute tells it and loads no more.
			failed = true;
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches one image and stores it on row pos. It returns the bitmap, or null when the URL
	 * cannot be built, the fetch fails or the data is not an image.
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
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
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
			// A pos no longer in the list, as after a new onCreate cleared it, is ignored.
			LocationList.get(pos).setImgBitmap(bmImg);
		} catch (Exception e) {
		}

		return bmImg;
	}

	class DownLoad extends AsyncTask<String, String, String> {
		int j = 0;

		public DownLoad(int j) {
			this.j = j;
		}

		@Override
		protected String doInBackground(String... params) {
			Log.e("Image URL Here With ImageNAMe", params[0]);
			// Thumbnail paths from the XML are relative to the portal address.
			downloadFile("http://alumni-portal.example/portal/" + params[0], j);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			adapter.notifyDataSetChanged();
		}
	}

	class onListItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> av, View view, int index,long arg3) {
			// The chosen row goes to ShowNearBy through its static dto field rather than through
			// the intent.
			ShowNearBy.dto = (LocationDto) av.getItemAtPosition(index);
			Intent intent = new Intent(GetNearBy.this, ShowNearBy.class);
			startActivity(intent);
		}
	}
}
