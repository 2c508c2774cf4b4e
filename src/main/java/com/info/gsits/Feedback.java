/*
 * Collects a name and a feedback text, refuses to send unless both are filled in, and posts them
 * from a background task to the feedback URL. The click handler starts a new SubmitfeedBack. Its
 * onPreExecute shows the progress dialog held in pDialog, doInBackground sends the request and
 * reads the JSON reply, and onPostExecute reports the outcome. The task reads the two edit fields
 * itself, and onDestroy dismisses whatever dialog pDialog still holds.
 */
package com.info.gsits;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.info.utilities.JSONParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Feedback extends  DashBoard implements OnClickListener  {

	Button btnSbmit;
	EditText edtname,edtfeed;
	/**
	 * Set afresh by each task in onPreExecute and dismissed in onPostExecute; it stays null until
	 * the first submit, which is why onDestroy checks it.
	 */
	private ProgressDialog pDialog;
	JSONParser jsonParser = new JSONParser();
	private static final String FEEDBACK_URL = "http://www.alumni-portal.example/portal/feedbackXML.php";
	/**
	 * Keys read from the JSON reply: success must hold an integer, and message must hold a string
	 * on both outcomes.
	 */
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.feedback);
		TimerMethod();
		initilizetion();
	}
	public void initilizetion(){
		btnSbmit=(Button)findViewById(R.id.btnSbmit);
		edtfeed=(EditText)findViewById(R.id.edtfeed);
		edtname=(EditText)findViewById(R.id.edtname);
		btnSbmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSbmit:
			String name=edtname.getText().toString();
			String fedd=edtfeed.getText().toString();
			// Checked untrimmed, so a name of only spaces passes here and is then sent empty after
			// the trim in doInBackground.
			if(name.equals("")||fedd.equals("")){
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setTitle("Alert");
				alertDialogBuilder.setMessage("Plz Enter Name and Message.")
				.setCancelable(false)
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					// The alert cannot be cancelled, so this empty handler exists only to let the
					// button close it.
					public void onClick(DialogInterface dialog,int id) {						
					}
				  });
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
				
			}
			else
			{
				// A new task is made each time, since an AsyncTask instance runs only once.
				new SubmitfeedBack().execute();
			}
			break;

		default:
			break;
		}
		
	}


	class SubmitfeedBack extends AsyncTask<String, String, String> {

		/**
		 * Written on the worker thread in doInBackground and read in onPostExecute, which runs
		 * after it.
		 */
		boolean submitted = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Feedback.this);
			pDialog.setMessage("Your Feedback is Submit.");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String result=null;
			try {
				String name = URLEncoder.encode(edtname.getText().toString().trim());
				String feedback = URLEncoder.encode(edtfeed.getText().toString().trim());
				Log.e("Username & Password: ", name+"    "+feedback);				
				// Building Parameters
				List<NameValuePair> params1 = new ArrayList<NameValuePair>();
				params1.add(new BasicNameValuePair("name", name));
				params1.add(new BasicNameValuePair("feedback", feedback));			
				Log.e("request!", "starting");
				JSONObject json = jsonParser.makeHttpRequest(FEEDBACK_URL, "POST",params1);
				Log.e("Login attempt", json.toString());		
				// A missing or non-numeric success key throws here, and the catch leaves the
				// result null and submitted false.
				int success = json.getInt(TAG_SUCCESS);
				// Overwritten by the message on both branches below, so the task returns the
				// server message or null; onPostExecute does not use it.
				result = json.getString(TAG_SUCCESS);
				Log.e("Result: ",result);
				// Only success == 1 counts as success. That path starts HomeActivity2, marks the
				// feedback submitted so that onPostExecute closes this screen, and posts the toast to
				// the UI thread, which Toast needs.
				if (success == 1) {
					Intent i = new Intent(Feedback.this,HomeActivity2.class);
					startActivity(i);
					submitted = true;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(Feedback.this,"Feedback Insert Successful!", Toast.LENGTH_LONG).show();
						}
					});
					result = json.getString(TAG_MESSAGE);
				} else {
					Log.e("Request Fail!", json.getString(TAG_MESSAGE));
					result = json.getString(TAG_MESSAGE);
				}
			} catch (Exception e) {
				Log.e("Exception: ", e.toString());
				result = null;
			}
			return result;

		}

		/**
		 * This runs after success, server failure and exception alike. It says whether the
		 * feedback was submitted, and only then closes this screen.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();	
			Toast.makeText(Feedback.this, submitted ? "Your Feedback is Submitted." : "Your Feedback is not Submitted.", Toast.LENGTH_LONG).show();
			if (submitted)
				finish();
		}
	}

	@Override
	protected void onDestroy() {
		// a request still running must not leave its dialog on a screen that is gone
		if (pDialog != null)
			pDialog.dismiss();
		super.onDestroy();
	}
   
   
}
