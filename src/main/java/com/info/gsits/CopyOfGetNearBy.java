/*
 * Shows member records fetched page by page from a search service, saves each one to the local
 * database and looks up coordinates for each address. onCreate empties the static userList, binds
 * it to an ElumniAddAdapter under a footer and starts NextElumni. That task shows a progress
 * dialog and runs the download, save and geocoding steps off the main thread. It then refreshes
 * the list, reports an empty result and advances dealPageNo. userList and the failed flag carry
 * state between the background steps and onPostExecute.
 */
package com.info.gsits;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.info.adapter.ElumniAddAdapter;
import com.info.db_handler.DB_handler;
import com.info.dto.AddressDto;
import com.info.dto.LocationDto;
import com.info.utilities.Commanfunction;
import com.info.utilities.CustomHttpClient;
import com.info.utilities.XMLfunctions;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CopyOfGetNearBy extends Activity {
	TextView fotterTextView;
	View footerView;
	ListView addlist;
	ElumniAddAdapter adapter;
	ProgressDialog progDailog;
	/**
	 * Starts at 0 and is compared with userList.size() after each load. Equal sizes mean no more
	 * items are expected.
	 */
	int itemListSize=0;
	boolean loadingMore=false;
	/**
	 * onPostExecute sets flage and loadingMore to the same value: true when no more items are
	 * expected.
	 */
	boolean flage=false;
	/**
	 * Set by DownLoadNextElumni on any exception. onPostExecute uses it to choose between the
	 * failure text and the no-result text.
	 */
	boolean failed=false;
	
	String fName;
	String lName;
	String pYear;
	/**
	 * Sent as pageNo, starting at "0", and raised by one after each completed load.
	 */
	int dealPageNo=0;
	Document doc;
	NodeList nodes;
	/**
	 * Static, so entries outlive this activity instance; it is emptied each time the screen is
	 * created, and later pages append to it.
	 */
	public static ArrayList<AddressDto> userList = new ArrayList<AddressDto>();
	String address;
	/**
	 * An instance list that collects each parsed address in parse order. It is not cleared between
	 * pages.
	 */
	ArrayList<String> addressList=new ArrayList<String>();
	ArrayList<LocationDto> locationList=new ArrayList<LocationDto>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.nearby);
		// Cleared before the adapter is bound, so rows left from an earlier visit are not shown.
		userList.clear();

		addlist = (ListView) findViewById(R.id.addlist);
		// The adapter holds this same list object, so appended records appear after
		// notifyDataSetChanged.
		adapter = new ElumniAddAdapter(this, userList);
		footerView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dealfooter_end, null, false);
		fotterTextView = (TextView) footerView.findViewById(R.id.empty);
		// The footer is added before setAdapter, which older Android versions require for footers.
		addlist.addFooterView(footerView);
		addlist.setAdapter(adapter);
				
		new NextElumni().execute();
		
		
	
	}

	
	
	
	
	/**
	 * Runs on the background thread. Each parsed item is appended to userList and its address to
	 * addressList. The id is the index within this page, so ids restart at 0 for every page and
	 * repeat across pages. Any failure is noted for onPostExecute, and items added before it stay.
	 */
	private void DownLoadNextElumni() {
		// Commanfunction.postParameter is a shared static list. Replacing it drops the parameters
		// of the previous request.
		Commanfunction.postParameter = new ArrayList<NameValuePair>();

		Commanfunction.postParameter.add(new BasicNameValuePair("fName", fName));
		Commanfunction.postParameter.add(new BasicNameValuePair("lName", lName));
		Commanfunction.postParameter.add(new BasicNameValuePair("pYear", pYear));
		Commanfunction.postParameter.add(new BasicNameValuePair("pageNo", dealPageNo + ""));
		Commanfunction.postParameter.add(new BasicNameValuePair("key","search"));
		try {
			Log.e("Para",Commanfunction.postParameter.toString());
			// A blocking network call, run from doInBackground so the main thread is not held.
			String res = CustomHttpClient.executeHttpPost("http://college-network.example/portal/SearchXml.php", Commanfunction.postParameter);
			Thread.sleep(2000);
			Log.e("XML Data",res);
			doc = XMLfunctions.XMLfromString(res);
			nodes = doc.getElementsByTagName("item");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				
				AddressDto dto=new AddressDto();
				dto.setEmail(XMLfunctions.getValue(e, "Email"));
				dto.setFullName(XMLfunctions.getValue(e, "FullName"));
				dto.setId(i);
				dto.setPresentAddress(XMLfunctions.getValue(e,"PresentAddress"));
				// The address is stored in the record and also appended to addressList.
				address=XMLfunctions.getValue(e,"PresentAddress");
				addressList.add(address);
				dto.setYearPassing(XMLfunctions.getValue(e,"YearPassing"));
				userList.add(dto);
			}
		} catch (Exception e) {
			failed = true;
			e.printStackTrace();
		}
	}

	/**
	 * Returns null, so onPostExecute works from the shared fields instead of a result.
	 */
	class NextElumni extends AsyncTask<String, String, String> {
		Dialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stored in the activity field so onPostExecute can dismiss it. Because it is
			// cancelable, Back closes the dialog, but the task keeps running.
			progDailog = new ProgressDialog(CopyOfGetNearBy.this);
			progDailog.setTitle("Download");
			progDailog.setMessage("Please wait....");
			progDailog.setIndeterminate(false);
			progDailog.setCancelable(true);
			progDailog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				
					DownLoadNextElumni();
					
				Log.e("Address List Size: ", String.valueOf(addressList.size()));
				 // Each addContact call opens and closes its own connection, so one handler serves
				 // the whole loop.
				 DB_handler db = new DB_handler(CopyOfGetNearBy.this);
				 String address;
				 
				 // Walks all of userList, including records from earlier pages. Each record is
				 // inserted as a new row with an auto-assigned id, then its address is geocoded,
				 // one request at a time.
				 for(int i=0;i<userList.size();i++)
				{
					String fullname = userList.get(i).getFullName();
					String email    = userList.get(i).getEmail();
					String year 	= userList.get(i).getYearPassing();
					address=userList.get(i).getPresentAddress();
					db.addContact(userList.get(i));
					
					getLatLongFromAddress(address);
				}
				 Log.e("Message:  ", "Data insert Successfully..");
						
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {

			try {
				
				adapter.notifyDataSetChanged();
				progDailog.dismiss();
				progDailog.cancel();
				progDailog = null;
				Log.e("Location List Size: ", String.valueOf(locationList.size()));
				
				// With no records, a non-cancelable alert shows the failure or no-result text. Ok
				// opens HomeActivity2 and finishes this screen.
				if(userList.size()==0){
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CopyOfGetNearBy.this);
					alertDialogBuilder.setTitle("Alert");
					alertDialogBuilder.setMessage(failed ? "Download failed." : "No Result found.")
							.setCancelable(false)
							.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									Intent intent = new Intent(CopyOfGetNearBy.this,HomeActivity2.class);
									startActivity(intent);
									finish();
								}
							});

				
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
				
				Log.e("itemListSize+eluminiList.size()",userList.size()+"   "+itemListSize+" ");
				// fotter hide and show
				if (itemListSize == userList.size()) {
					// Both branches advance the page. While itemListSize stays 0, the first branch
					// is taken only when userList is empty, and it sets the footer text.
					dealPageNo = dealPageNo + 1;
					flage = true;
					loadingMore = true;
					fotterTextView.setText(failed ? "Download failed." : "No More");
				} else {
					dealPageNo = dealPageNo + 1;
					flage = false;
					loadingMore = false;
					
				}
				// count, limit and MainLimit are only logged. After the first load dealPageNo is 1
				// and count is 0, so 7 records give limit 7 and MainLimit 7, while 20 records give
				// limit 0 and MainLimit 10.
				int count=(dealPageNo-1)*10;
				Log.e("dealPageNo-1)*10", String.valueOf(count));
				int limit = userList.size()%10;
				int MainLimit;
				if(limit==0)
					MainLimit=count+10;
				else
					MainLimit=count+limit;
				
				Log.e("Limit", MainLimit+"   "+limit);
				
					
		} catch (Exception e) {
				Log.e("Exception:  ", e.toString());
		}

		}
		/**
		 * Requests the public geocoding JSON for one address and reads lat and lng from the first
		 * result. The values are only logged, and each failure is caught inside the method.
		 */
		public void  getLatLongFromAddress(String youraddress) {
			 
		    String uri = "http://maps.google.com/maps/api/geocode/json?address=" + URLEncoder.encode(youraddress) +"&sensor=false";
		    Log.e("Your url: ", uri);
		    HttpGet httpGet = new HttpGet(uri);
		    HttpClient client = new DefaultHttpClient();
		    HttpResponse response;
		    StringBuilder stringBuilder = new StringBuilder();
		 
		    try {
		        response = client.execute(httpGet);
		        HttpEntity entity = response.getEntity();
		        InputStream stream = entity.getContent();
		        int b;
		        while ((b = stream.read()) != -1) {
		            stringBuilder.append((char) b);
		        }
		        stream.close();
		    } catch (Exception e) {
		        Log.e("Exception1: ", e.toString());
		    }
		    // Runs whether or not the request succeeded, since the catch above does not rethrow.
		    client.getConnectionManager().shutdown();
		 
		    JSONObject jsonObject = new JSONObject();
		    try {
		         
		        // An empty body after a failed request makes this constructor throw, which ends in
		        // the empty catch.
		        jsonObject = new JSONObject(stringBuilder.toString());
		        
		        Log.e("Json in String: ", jsonObject.get("status")+"");
		        
		        LocationDto locationDto=new LocationDto();
		        
		        double lng=0.0;
		        
		        // lng is read only when status is not ZERO_RESULTS and stays 0.0 otherwise. lat
		        // below is read either way, so an empty results array throws into the catch.
		        if(!jsonObject.get("status").equals("ZERO_RESULTS"))
		        {
		        	
		        		lng = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
		        	 
		                .getJSONObject("geometry").getJSONObject("location")
		 
		                .getDouble("lng");
		        }
		        
		        double lat = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
		 
		                .getJSONObject("geometry").getJSONObject("location")
		 
		                .getDouble("lat");
		 
		        
		        Log.e("latitude", lat + "");
		        Log.e("longitude", lng + "");
		    } catch (Exception e) {
		
		    }
		}
		
		

	}
	
	
}
