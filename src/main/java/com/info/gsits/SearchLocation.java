/*
 * Search screen for nearby entries: on start it checks whether the GPS provider is on and, if not,
 * shows a dialog that either opens the location settings or returns to HomeActivity2. It fills the
 * passing-year spinner with a label followed by every year from the start year to now. The search
 * button hands a distance and an optional year to GetNearBy. Initilize must run before
 * fillPassingYearSPN, because it is what looks up the spinner.
 */
package com.info.gsits;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class SearchLocation extends DashBoard{

	EditText edtCity;
	EditText edtDis;
	Spinner spnPassingYear;
	Button btnSearch;
	
	 SharedPreferences sharedpreferences;
	private int mYear;
	String[] year;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.searchlocation);
		Initilize();
        
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
	    boolean enabled = service
	      .isProviderEnabled(LocationManager.GPS_PROVIDER);        

	    // The dialog is not cancelable, so the user must pick one of its two buttons.
	    if (!enabled) {
	        createGpsDisabledAlert();
	    }
	    TimerMethod();
	    Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		int startyear=1950;
		// len is the number of real years; the array has one more slot, so index 0 can hold the
		// label.
		int len =(mYear-startyear);
		year = new String[len + 1];
		year[0]="Passing Year";
		// years from 1951 up to the current one
		for(int i=1;i<len+1;i++)
		year[i] = ++startyear + "";
		// Runs only after year is fully built, because the adapter reads the array as it stands.
		fillPassingYearSPN();
	}
	
	private void createGpsDisabledAlert() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage("GPS is disabled! Would you like to enable it?")
	      .setCancelable(false)
	      .setPositiveButton("Enable GPS", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog,
	          @SuppressWarnings("unused") final int id) {
	            showGpsOptions();
	        }
	      });
	    // Declining GPS leaves this screen entirely rather than searching without it.
	    builder.setNegativeButton("No Thanks", new DialogInterface.OnClickListener()
	    {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				Intent intent3 = new Intent(SearchLocation.this,HomeActivity2.class);
				startActivity(intent3);
				finish();
			}
		});
	    AlertDialog alert = builder.create();
	        alert.show();
	   
	}
	private void showGpsOptions() {
	    Intent gpsOptionsIntent = new Intent(
	      android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);    
	    startActivityForResult(gpsOptionsIntent,12345);
	}
	
	private void Initilize() {
		TextView txtTop = (TextView) findViewById(R.id.txtGsits);
		edtDis = (EditText) findViewById(R.id.edtDis);
		spnPassingYear=(Spinner)findViewById(R.id.spnPassingYear);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		
	}
	private void fillPassingYearSPN()
	{
		ArrayAdapter<CharSequence> adapter3 = new ArrayAdapter<CharSequence>(SearchLocation.this,android.R.layout.simple_spinner_item,year);
		adapter3.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spnPassingYear.setAdapter(adapter3);
	}

	/**
	 * Dispatches on the clicked view's id, and only the search button does anything.
	 */
	public void BtnClick(View v) {

		switch (v.getId()) {

		case R.id.btnSearch:
			
			{
				String dis = edtDis.getText().toString().trim();
				String pyear = spnPassingYear.getSelectedItem().toString().trim();
				// A blank distance falls back to "3"; any other text is passed through as a string
				// without checking that it is a number.
				if(dis.equals(""))
					dis="3";

				// Replaces the shared static result list, so a new search starts empty and does
				// not add to results from an earlier one.
				SearchListActivity.eluminiList=new ArrayList<>();
				Intent it = new Intent(SearchLocation.this,GetNearBy.class);
				it.putExtra("distance", dis);
				String passingYear="";
				// The placeholder label means no year was chosen, so an empty pYear is sent
				// instead of the label text.
				if(!"Passing Year".equalsIgnoreCase(spnPassingYear.getSelectedItem().toString()))
					passingYear= (spnPassingYear.getSelectedItem().toString());
				it.putExtra("pYear", passingYear);
			    startActivity(it);  
			}
			
			break;
		}
		
	}
	
}
