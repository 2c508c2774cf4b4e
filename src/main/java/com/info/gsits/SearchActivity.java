/*
 * Alumni search form. onCreate builds a passing-year list, headed by a "Passing Year" placeholder,
 * and binds it to the spinner. BtnClick refuses an empty search. With no saved login, it sends the
 * user to GsitsLoginActivity. Otherwise it resets SearchListActivity's shared result list and
 * starts that screen with the names and year as extras.
 */
package com.info.gsits;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.info.dto.EluminiDto;

import java.util.ArrayList;
import java.util.Calendar;

public class SearchActivity extends DashBoard {
	private int mYear;
	String year[];
	EditText edtFname, edtLname;
	Spinner spnPassingYear;
	Button btnSearch;

	SharedPreferences sharedpreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	
		setContentView(R.layout.search);
		Initilize();
		TimerMethod();
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		// startyear is incremented before each write, so 1950 itself is never listed. For a
		// current year of 2000, len is 50 and the array holds the placeholder at index 0 and 1951
		// to 2000 at 1 to 50.
		int startyear = 1950;
		int len = mYear - startyear;
		year = new String[len + 1];
		year[0] = "Passing Year";
		for (int i = 1; i < len + 1; i++) {
			startyear++;
			year[i] = "" + startyear;
		}
		fillPassingYearSPN();
	}
	
	private void Initilize() {
		TextView txtGsits = (TextView) this.findViewById(R.id.txtGsits);

		edtFname = (EditText) this.findViewById(R.id.edtFname);
		edtLname = (EditText) this.findViewById(R.id.edtLname);

		spnPassingYear = (Spinner) this.findViewById(R.id.spnPassingYear);
		
		btnSearch = (Button) this.findViewById(R.id.btnSearch);
	}
	private void fillPassingYearSPN() {
		// The array is used in order, so position 0 is the placeholder text that BtnClick compares
		// against.
		ArrayAdapter<CharSequence> adapter1 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, year);
		adapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spnPassingYear.setAdapter(adapter1);
	}

	/**
	 * Dispatches on the clicked view's id; only btnSearch does anything.
	 */
	public void BtnClick(View vi) {
		switch (vi.getId()) {
		case R.id.btnSearch:
			Log.e("spnPassingYear.getSelectedItem().toString()",
					spnPassingYear.getSelectedItem().toString());
			String fname = edtFname.getText().toString().trim();
			String lname = edtLname.getText().toString().trim();
			String year = spnPassingYear.getSelectedItem().toString().trim();
				
			// The search is refused only when all three inputs are empty: both names blank after
			// trimming and the spinner still on the placeholder. The alert's Ok just closes it.
			if (fname.equals("") && lname.equals("") && year.equals("Passing Year")){
				Log.e("search click...","Search click..");
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						SearchActivity.this);

				alertDialogBuilder.setTitle("Alert");

				alertDialogBuilder.setMessage("Please Enter the search parameters.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										
									}
								});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}else{	
				// Login counts as present when both keys exist, whatever their values.
				SharedPreferences sharedpreferences=getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
				if (sharedpreferences.contains("username")
						&& sharedpreferences.contains("pass")){

					Log.e("value status: ", "contant value");
					// SearchListActivity appends each page to this static list, so it is replaced
					// first; otherwise rows from the previous search would stay.
					SearchListActivity.eluminiList = new ArrayList<EluminiDto>();
					Intent intent = new Intent(SearchActivity.this,
							SearchListActivity.class);
					intent.putExtra("fName", edtFname.getText().toString().trim());
					intent.putExtra("lName", edtLname.getText().toString().trim());
				
					// The placeholder is never sent as a year; it becomes an empty string, while
					// the names go through trimmed and possibly empty.
					String pYear="";
					if (!"Passing Year".equalsIgnoreCase(spnPassingYear.getSelectedItem().toString())) {
						pYear=spnPassingYear.getSelectedItem().toString();
					}
					intent.putExtra("pYear", pYear);
					startActivity(intent);
				}else{
					Intent intent = new Intent(SearchActivity.this,
							GsitsLoginActivity.class);
					startActivity(intent);
					// finish closes the form after starting login, so it is not left on the back
					// stack.
					Toast.makeText(SearchActivity.this, "Please Login first.", Toast.LENGTH_SHORT).show();
					finish();
				}
			}

			break;
		default:
			break;
		}
	}
	
}
