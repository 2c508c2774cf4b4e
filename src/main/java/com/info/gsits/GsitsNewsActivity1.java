/*
 * Activity that loads a news feed over HTTP in the background, parses its item elements into
 * ImageDto entries and lists them with NewsAdapter. The background step collects entries in
 * loadedNews. onPostExecute copies them into newsList, the adapter's own list, and then refreshes.
 * An empty result raises an alert whose OK button returns to HomeActivity2. Each entry with a
 * thumbnail path gets its own DownloadImage task, which decodes the picture onto that entry and
 * refreshes the list again. Selecting a row starts PuseDialogeActivity with the row's message,
 * title and main image name.
 */
package com.info.gsits;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.info.adapter.NewsAdapter;
import com.info.dto.ImageDto;
import com.info.utilities.CustomHttpClient;
import com.info.utilities.XMLfunctions;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GsitsNewsActivity1 extends DashBoard{
	
	ListView newsListView;
	/**
	 * Backing list shared with the adapter; filled only in onPostExecute and updated with bitmaps
	 * by downloadFile.
	 */
	ArrayList<ImageDto> newsList= new ArrayList<ImageDto>();
	// filled in the background, handed to newsList on the UI thread
	ArrayList<ImageDto> loadedNews = new ArrayList<ImageDto>();
	/**
	 * Becomes true only when fetching or parsing throws; it chooses between the two alert
	 * messages.
	 */
	boolean failed = false;
	Dialog progDailog;
	Document doc;
	NodeList nodes;
	NewsAdapter adapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.news_list);
		TimerMethod();
		Initilize();
		
		// Binding before the download means the list is empty on screen until the task completes.
		adapter = new NewsAdapter(this, newsList);
		newsListView.setAdapter(adapter);
		
		DownloadNews downNews=new DownloadNews();
		// The string passed is never read by doInBackground.
		downNews.execute("");
		newsListView.setOnItemClickListener(new OnItemClickListener()
		{
		public void onItemClick(AdapterView<?> arg0,
		View view, int pos, long id){
		
			    Intent intentNewsDetail = new Intent(GsitsNewsActivity1.this , PuseDialogeActivity.class);
				intentNewsDetail.putExtra("where","News");
				// The tapped position is used as an index into newsList, whose order matches the
				// adapter rows.
				intentNewsDetail.putExtra("msg",newsList.get(pos).getMsg());
				intentNewsDetail.putExtra("tit",newsList.get(pos).getTitle());
				intentNewsDetail.putExtra("img",newsList.get(pos).getImageName());
				// The result for request 345 is just handed to the superclass in onActivityResult.
				startActivityForResult(intentNewsDetail,345);
				
		}
		});
		
	}
	
	private void Initilize() {

		TextView gsitstitle=(TextView)findViewById(R.id.txtGsits);
		
		newsListView=(ListView)findViewById(R.id.newsListView);
	}
	
	private void DownloadNewsToServer() {
			String NewsUrl = CommonUtilities.NewsURL;
			// Resets the shared static parameter list before the request; nothing is added to it
			// here.
			CommonUtilities.postParameters= new ArrayList<NameValuePair>();
		    	try {
		    		String res = CustomHttpClient.executeHttpGet(NewsUrl);
		    		Log.e("Responce News", ""+res);
	
		    		doc = XMLfunctions.XMLfromString(res);
		            nodes = doc.getElementsByTagName("item");
		            // Zero item elements means nothing is added, failed stays false, and the user
		            // sees "No Result found.".
		            for (int i = 0; i < nodes.getLength(); i++) {
		            	Element e = (Element) nodes.item(i);
		 
		            	ImageDto newsDto = new ImageDto();
		            	newsDto.setTitle(XMLfunctions.getValue(e, "title"));
		            	newsDto.setMsg(XMLfunctions.getValue(e, "Message"));
		            	Log.e("Message:  ", XMLfunctions.getValue(e, "Message")+"");
		            	newsDto.setMsgDate(XMLfunctions.getValue(e, "Time"));
		  	            
		            	// Descendant search; only the first ThumbImage's url is kept.
		            	NodeList imgNode =e.getElementsByTagName("ThumbImage"); 
		            	if(imgNode.getLength()>0){
		            		// Without a ThumbImage the thumbnail is left unset, and the null check
		            		// in onPostExecute skips that entry's download.
		            		newsDto.setImageNameThamb(XMLfunctions.getValue((Element) imgNode.item(0), "url"));
		            	}
		            	NodeList imgMainNode =e.getElementsByTagName("image"); 
		            	if(imgMainNode.getLength()>0){
		            		newsDto.setImageName(XMLfunctions.getValue((Element) imgMainNode.item(0), "url"));
		            	}
		            	
		            	// Entries added before a later exception are kept, so a partial feed is
		            	// still listed while failed is true.
		            	loadedNews.add(newsDto);
		            }
		    		
		    	} catch (Exception e) {
		    	failed = true;
		    	e.printStackTrace();

		    }
  }
	
	class DownloadNews extends AsyncTask<String,String,String>
	{
		@Override
		protected void onPreExecute() {
			progDailog = ProgressDialog.show(GsitsNewsActivity1.this, "Loading","Please wait....", true);
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params)
		{
			
			DownloadNewsToServer();
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			progDailog.dismiss();
			// Copying on the UI thread keeps the adapter's list out of the background thread's
			// hands.
			newsList.addAll(loadedNews);
			adapter.notifyDataSetChanged();
			Log.e("News List Size: ", newsList.size()+"");
			// Only a completely empty list raises the alert; one parsed item is enough to skip it.
			if(newsList.size()==0){
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GsitsNewsActivity1.this);
		    	alertDialogBuilder.setTitle("Alert");
		    	
		    	// set dialog message
		    	alertDialogBuilder
		    		.setMessage(failed ? "Download failed." : "No Result found.")
		    		.setCancelable(false)
		    		.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog,int id) {
		    				// OK moves to HomeActivity2 and closes this screen.
		    				Intent i = new Intent(GsitsNewsActivity1.this, HomeActivity2.class);
							startActivity(i);
							finish();
		    			}
		    		});
		    	  
		    		// create alert dialog
		    		AlertDialog alertDialog = alertDialogBuilder.create();
		    
		    	// show it
		    		alertDialog.show();
				
			}
			// This loop runs whether or not the alert was shown; with an empty list it does
			// nothing.
			for(int i=0;i<newsList.size();i++){
				
				// Every entry gets a task object, but only those with a thumbnail path execute it.
				DownloadImage imageDownload = new DownloadImage(i);
				if(newsList.get(i).getImageNameThamb()!=null){
					imageDownload.execute(newsList.get(i).getImageNameThamb());
				}
			}
			super.onPostExecute(result);
		}
		
	}
	
	
	class DownloadImage extends AsyncTask<String,String,String>
	{
		/**
		 * Index in newsList where the decoded bitmap is stored.
		 */
		int idPos=0;

		public DownloadImage(int pos){
			idPos= pos;
		}
		@Override
		protected String doInBackground(String... params)
		{
			Log.e("Image File", ""+params[0]);
			// The thumbnail path from the feed is appended to a fixed base address.
			downloadFile("http://alumni.example/app/"+params[0],idPos);
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Every completed image triggers a refresh of all rows.
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
		
	}

	/**
	 * Overrides the DashBoard method, storing the decoded bitmap on the newsList entry at pos.
	 */
	@Override
	Bitmap downloadFile(String fileUrl,int pos) {
		URL myFileUrl = null;
		Bitmap bmImg=null;
		try {
			myFileUrl= new URL(fileUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			
			InputStream is = conn.getInputStream();

			// A response that is not a decodable image gives a null bitmap, which is still stored.
			bmImg = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			try{
				// Any exception from this store, such as an index beyond the list, is swallowed.
				newsList.get(pos).setImgBitMap(bmImg);
			}catch (Exception e) {
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The bitmap, or null after a failed download, is returned but the caller discards it.
		return bmImg;
	}
	
	
	@Override
	protected void onDestroy() {
		// a download still running must not leave its dialog on a screen that is gone
		if (progDailog != null)
			progDailog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
}
