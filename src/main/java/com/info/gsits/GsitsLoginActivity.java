/*
 * Screen that takes a username and password, checks that both are filled in, and posts them to a
 * login service from an AsyncTask. The background step reads the JSON reply. A success value of 1
 * stores the username and an optional remember-me flag in shared preferences and opens
 * HomeActivity2. Any other value returns the reply's message instead. onPostExecute clears the
 * fields, toasts the message or a fallback, dismisses the progress dialog, and closes this screen
 * only when the task cleared its failure flag; Cancel goes straight to HomeActivity2.
 */
package com.info.gsits;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.info.utilities.JSONParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GsitsLoginActivity extends DashBoard{
	
	Button btnLogin, btncancel;
	EditText edtUserName, edtPassword;
	String userid, password;
	private ProgressDialog pDialog;
	
	/**
	 * One parser instance is reused by every AttemptLogin run started from this screen.
	 */
	JSONParser jsonParser = new JSONParser();
	private static final String LOGIN_URL = "http://www.alumni.example/app/login.php";

	// JSON Response node names
	private static final String TAG_SUCCESS = "success";
	/**
	 * Key of the human-readable text in the reply; its value becomes the task result that
	 * onPostExecute toasts.
	 */
	private static final String TAG_MESSAGE = "message";
	String demo="";
	public static final String MyPREFERENCES = "MyPrefs" ;
	/**
	 * Opened in onCreate; AttemptLogin writes to it through an editor created per successful
	 * login.
	 */
	SharedPreferences sharedpreferences;
	SharedPreferences.Editor editor;
	CheckBox chk_rem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.login_page);
		TimerMethod();
		Initilize();
		// Assigned after the views; it is only read once the login button has started a task, so
		// it is ready by then.
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_MULTI_PROCESS);
	}


	private void Initilize() {
		
		TextView gsitstitle = (TextView) findViewById(R.id.txtGsits);
		
		btnLogin = (Button)findViewById(R.id.btnLogin);
		edtUserName = (EditText) findViewById(R.id.edtUserName);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		btncancel= (Button)findViewById(R.id.btncancel);
		chk_rem=(CheckBox)findViewById(R.id.chk_rem);
	}

	
	public void BtnClick(View v){
		
		switch (v.getId()) {
		case R.id.btnLogin:
			
			String username=edtUserName.getText().toString();
			String pass=edtPassword.getText().toString();
			// The check uses the raw text while the task trims it, so input of only spaces passes
			// here and is sent as an empty value.
			if (username.equals("")||pass.equals("")){
				
				// building Alert box
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		    	alertDialogBuilder.setTitle("Alert");
		    	
		    	// set dialog message
		    	alertDialogBuilder
		    		.setMessage("Plz Enter Username and password.")
		    		.setCancelable(false)
		    		.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
		    			// Left empty because the positive button already closes the dialog,
		    			// leaving the user on the form.
		    			public void onClick(DialogInterface dialog,int id) {
		    				
		    			}
		    		});
		    	 
		    		// create alert dialog
		    		AlertDialog alertDialog = alertDialogBuilder.create();
		    
		    	// show it
		    		alertDialog.show();
				
			}
			else{
				// An AsyncTask instance can run only once, so each tap creates a new one.
				new AttemptLogin().execute();
			}
				
			break;
			
		case R.id.btncancel:
			
			// Cancel leaves without any request and finishes this screen so Back does not return
			// to it.
			Intent home = new Intent(GsitsLoginActivity.this, HomeActivity2.class);
			startActivity(home);
			finish();
	        break;

	}
	
	}

	/**
	 * Background Async Task that posts the login credentials
	 * */
	class AttemptLogin extends AsyncTask<String, String, String> {
		
		/**
		 * Stays true unless the success branch runs; onPostExecute uses it to decide whether to
		 * finish the screen.
		 */
		boolean failure = true;
		
		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in the activity field so onDestroy can dismiss it if the screen goes away
			// mid-request.
			pDialog = new ProgressDialog(GsitsLoginActivity.this);
			pDialog.setMessage("Attempting login...");
			pDialog.setIndeterminate(false);
			// Cancelling the dialog with Back only hides it; the request keeps running.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			// Check for success tag
			int success;
			String result = null;	
			// Values are percent-encoded before being put in the parameters, so for example "a b"
			// is sent and later stored as "a+b".
			String username = URLEncoder.encode(edtUserName.getText().toString().trim());
			String password = URLEncoder.encode(edtPassword.getText().toString().trim());
			try {
					
					Log.e("Username: ", username);
					// Building Parameters
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("username", username));
					params.add(new BasicNameValuePair("password", password));

					Log.e("request!", "starting");
					// posting the credentials to the login service
					JSONObject json = jsonParser.makeHttpRequest(
							LOGIN_URL, "POST", params);

					// check your log for json response
					Log.e("Login attempt", json.toString());
					
						// json success tag
						success = json.getInt(TAG_SUCCESS);
						// Reads the same success key as text purely for logging; the branch below
						// uses the int.
						result=json.getString(TAG_SUCCESS);
						Log.e("Result: ",result);
						// Any value other than 1, including 0 or a negative number, takes the
						// failure branch.
						if (success == 1) {
							Log.e("Login Successful!", json.toString());
							
							Log.e("ur location:..... ", "else condition...");
							editor = sharedpreferences.edit();
							// The stored username is the encoded form built above, not the raw
							// text typed.
							editor.putString("username", username);
							// the key marks the log-in; the password itself is not kept
							editor.putString("pass", "");
							
							// Only a checked box writes "check"; when unchecked the key is not
							// touched, so a value saved by an earlier login stays.
							if (chk_rem.isChecked()){
								editor.putString("check", "Remember me");
								// commit writes synchronously, so the preferences are saved before
								// the next screen starts.
								editor.commit();								
								Intent i = new Intent(GsitsLoginActivity.this, HomeActivity2.class);
				            	startActivity(i);
				            	failure = false;
								Log.e("checked value1: ",sharedpreferences.getString("check", ""));
								return json.getString(TAG_MESSAGE);		
							}else{
								editor.commit();
								 Log.e("checked value2: ",sharedpreferences.getString("check", ""));
								 Intent i = new Intent(GsitsLoginActivity.this, HomeActivity2.class);
					             startActivity(i);
					             failure = false;
					             return json.getString(TAG_MESSAGE);
					                  
							}
						}else{

							Log.e("Login Failure!", json.getString(TAG_MESSAGE));
							// The server's message is returned with failure still true, so the
							// screen stays open for another try.
							return json.getString(TAG_MESSAGE);
						}
					
			} 
			
			catch (Exception e) {

				// A network error, a null reply or a missing key all land here and fall through to
				// return null.
				e.printStackTrace();

			}
						
			// If "message" is missing after failure was cleared, the result is null but the screen
			// still finishes, with the fallback toast.
			return null;
			
		}

		/**
		 * Once the background process is done we need to  Dismiss the progress dialog asap
		 * **/
		@Override
		protected void onPostExecute(String result){
			 super.onPostExecute(result);
			 Log.e("result....: ",""+result);
			// Both fields are cleared whatever the outcome, so a failed attempt needs the password
			// typed again.
			edtUserName.setText(""); 
			edtUserName.setFocusable(true);
			edtPassword.setText("");
			
			// A null result, from any caught exception, shows the fixed fallback text.
			Toast.makeText(GsitsLoginActivity.this, result != null ? result : "Login failed.", Toast.LENGTH_SHORT).show();
			pDialog.dismiss();
			// Finishing after a successful login keeps Back from returning to the login form.
			if (!failure)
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
	public void MemberLogin(){
		
	}
		
	}
