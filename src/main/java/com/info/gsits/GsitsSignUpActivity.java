/*
 * Collects an alumni sign-up form (names, email, passing year, degree, stream and two dates) and
 * posts it to the portal's registration script. onCreate binds the views, starts both date pickers
 * on today's date and fills the three spinners. BtnClick either opens a date dialog or starts
 * SendToServer. That task shows a progress dialog and builds the POST from the current widget
 * values on a background thread. Back on the main thread it either opens HomeActivity and closes
 * this screen or shows a failure toast. The progress dialog sits in a field so onDestroy can
 * dismiss it if a request is still pending.
 */
package com.info.gsits;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.info.utilities.Commanfunction;
import com.info.utilities.CustomHttpClient;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GsitsSignUpActivity extends Activity {

	EditText edtFirstName, edtLastName, edtEmailId, edtDOB, edtDOA;
	Spinner spnDeegre, spnStreem, spnYearOp;

	ProgressDialog progDailog;
	String Degree[], Streem[], year[];
	Button btnDOB, btnSignUp, btnDOA;
	/**
	 * Hold the formatted month/day/year text of the last picked dates. DOB and DOA each keep their
	 * own builder and their own year, month and day fields.
	 */
	StringBuilder dateBuilder;
	StringBuilder dateBuilderDOA = null;

	/**
	 * These ids are passed to showDialog and matched in onCreateDialog to choose which date picker
	 * to build.
	 */
	static final int DATE_DIALOG_ID = 0;
	static final int DATE_DIALOG_ID_DOA = 1;
	/**
	 * Hold each picker's current values. Months are zero-based here and get one added only when
	 * they are written into the text fields.
	 */
	private int mYear, mMonth, mDay, mYearDoa, mMonthDoa, mDayDoa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.sign_up_page);
		Initilize();

		// Both pickers open on today's date until the user picks another.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		mYearDoa = c.get(Calendar.YEAR);
		mMonthDoa = c.get(Calendar.MONTH);
		mDayDoa = c.get(Calendar.DAY_OF_MONTH);

		// passing years from 1951 up to the current year
		int startyear = 1950, len = mYear - startyear;
		// len is mYear - 1950, and startyear is bumped before each store, so the first entry is
		// 1951 and the last is mYear; with mYear at 1953 the array is {"1951","1952","1953"}.
		year = new String[len];
		for (int i = 0; i < len; i++) {
			startyear++;
			year[i] = startyear + "";
		}

		Degree = getResources().getStringArray(R.array.Degree);
		Streem = getResources().getStringArray(R.array.Streem);

		// The arrays must be filled before the adapters wrap them, and Initilize must already have
		// bound the spinners.
		fillPassingYearSPN();
		fillDegreeSPN();
		fillStreemSPN();
	}

	/**
	 * Each fill method wraps its array in an adapter using the platform's plain spinner and
	 * one-line dropdown layouts, so spinner positions follow array order.
	 */
	private void fillPassingYearSPN() {
		ArrayAdapter<CharSequence> adapter1 = new ArrayAdapter<CharSequence>(
				GsitsSignUpActivity.this, android.R.layout.simple_spinner_item,
				year);
		adapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spnYearOp.setAdapter(adapter1);
	}

	private void fillDegreeSPN() {
		ArrayAdapter<CharSequence> adapter1 = new ArrayAdapter<CharSequence>(
				GsitsSignUpActivity.this, android.R.layout.simple_spinner_item,
				Degree);
		adapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spnDeegre.setAdapter(adapter1);
	}

	private void fillStreemSPN() {
		ArrayAdapter<CharSequence> adapter1 = new ArrayAdapter<CharSequence>(
				GsitsSignUpActivity.this, android.R.layout.simple_spinner_item,
				Streem);
		adapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spnStreem.setAdapter(adapter1);
	}

	private void updateDisplay() {
		// monthOfYear is zero-based, so it gets one added: day 5 of month index 0 in year Y gives
		// "1/5/Y " with a trailing space, and that exact text is what gets posted as dob.
		dateBuilder = new StringBuilder().append(mMonth + 1).append("/")
				.append(mDay).append("/").append(mYear).append(" ");
		edtDOB.setText(dateBuilder.toString());
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * The framework calls this the first time showDialog is used with an id, then keeps and reuses
	 * the dialog it built. Unknown ids return null.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);

		case DATE_DIALOG_ID_DOA:
			return new DatePickerDialog(this, mDateSetListenerDOA, mYearDoa,
					mMonthDoa, mDayDoa);

		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListenerDOA = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYearDoa = year;
			mMonthDoa = monthOfYear;
			mDayDoa = dayOfMonth;
			updateDisplayDOA();
		}
	};

	private void updateDisplayDOA() {
		dateBuilderDOA = new StringBuilder().append(mMonthDoa + 1).append("/")
				.append(mDayDoa).append("/").append(mYearDoa).append(" ");
		edtDOA.setText(dateBuilderDOA.toString());
	}

	/**
	 * Looks up the header and form widgets. It must run after setContentView, or every lookup
	 * finds nothing.
	 */
	private void Initilize() {
		TextView txtHeader = (TextView) findViewById(R.id.txtGsits);
		txtHeader.setShadowLayer(1, 2, -1, Color.parseColor("#C0E3A9"));

		btnSignUp = (Button) findViewById(R.id.btnSignUp);
		edtFirstName = (EditText) findViewById(R.id.edtFirstName);
		edtLastName = (EditText) findViewById(R.id.edtLastName);
		edtEmailId = (EditText) findViewById(R.id.edtEmailId);
		edtDOB = (EditText) findViewById(R.id.edtDOB);
		edtDOA = (EditText) findViewById(R.id.edtDOA);
		spnDeegre = (Spinner) findViewById(R.id.spnDeegre);
		spnStreem = (Spinner) findViewById(R.id.spnStreem);
		spnYearOp = (Spinner) findViewById(R.id.spnYearOp);
		btnDOA = (Button) findViewById(R.id.btnDOA);
	}

	/**
	 * One click handler serves the date and sign-up buttons and dispatches on view id. Every
	 * sign-up tap starts a new SendToServer task.
	 */
	public void BtnClick(View v) {

		switch (v.getId()) {
		case R.id.btnDOB:
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.btnDOA:
			showDialog(DATE_DIALOG_ID_DOA);
			break;
		case R.id.btnSignUp:
			SendToServer tp = new SendToServer();
			tp.execute("");
		}
	}

	/**
	 * Runs on the background thread. It reads the widget values into a new list stored in the
	 * static Commanfunction.postParameter, replacing whatever list was there before.
	 */
	private String AddDetailToServer() {
		String result = "";
		String url = "http://www.alumni.example/portal/mobile_registration.php";
		Commanfunction.postParameter = new ArrayList<NameValuePair>();
		Commanfunction.postParameter.add(new BasicNameValuePair("fname",
				edtFirstName.getText().toString()));
		Commanfunction.postParameter.add(new BasicNameValuePair("lname",
				edtLastName.getText().toString()));
		Commanfunction.postParameter.add(new BasicNameValuePair("pyear",
				spnYearOp.getSelectedItem().toString()));
		Commanfunction.postParameter.add(new BasicNameValuePair("degree",
				spnDeegre.getSelectedItem().toString()));
		Commanfunction.postParameter.add(new BasicNameValuePair("streem",
				spnStreem.getSelectedItem().toString()));
		Commanfunction.postParameter.add(new BasicNameValuePair("emailid",
				edtEmailId.getText().toString()));
		Commanfunction.postParameter.add(new BasicNameValuePair("dob", edtDOB
				.getText().toString()));

		Commanfunction.postParameter.add(new BasicNameValuePair("doa",
				edtDOA.getText().toString()));

		// status and key are fixed values sent with every sign-up alongside the form fields.
		Commanfunction.postParameter
				.add(new BasicNameValuePair("status", "Y"));
		Commanfunction.postParameter.add(new BasicNameValuePair("key", "signup"));
		// On success the raw server reply is logged at error level before it is returned.
		try {
			result = CustomHttpClient.executeHttpPost(url,
					Commanfunction.postParameter);
			Log.e("Reg Sign UP Res", result);
		} catch (Exception e) {
			// a failed request leaves the result empty
		}

		return result;
	}

	@Override
	protected void onDestroy() {
		// a request still running must not leave its dialog on a screen that is gone
		if (progDailog != null)
			progDailog.dismiss();
		super.onDestroy();
	}

	/**
	 * The String argument passed to execute is ignored; the result type carries the server reply
	 * to onPostExecute.
	 */
	class SendToServer extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			return AddDetailToServer();
		}

		@Override
		protected void onPostExecute(String result) {

			progDailog.dismiss();
			// Success means the reply contains "ok" in any case, so "OK" passes and an empty reply
			// from a failed request shows the toast instead. On success this screen finishes, so
			// Back does not return to the form.
			if (result.toLowerCase().contains("ok")) {
				Intent intent = new Intent(GsitsSignUpActivity.this,
						HomeActivity.class);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(GsitsSignUpActivity.this, "Sign up failed.",
						Toast.LENGTH_LONG).show();
			}

		}

		@Override
		protected void onPreExecute() {

			// The dialog is created on the main thread before doInBackground starts. It is kept in
			// the field so onPostExecute and onDestroy can dismiss it.
			progDailog = new ProgressDialog(GsitsSignUpActivity.this);
			progDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progDailog.setMessage(getResources()
					.getString(R.string.cmsg_busy));
			progDailog.show();
			super.onPreExecute();
		}
	}
}
