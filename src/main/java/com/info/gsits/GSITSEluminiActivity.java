/*
 * Splash screen: shows the two header texts with a shadow and clears the saved preferences unless
 * they hold the check key. It then empties the static addList and starts DownloadAdd. After 4
 * seconds it opens HomeActivity2 and finishes, unless onDestroy removed the pending message first.
 */
package com.info.gsits;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.info.dto.AddDto;

import java.util.ArrayList;

public class GSITSEluminiActivity extends DashBoard {

	/**
	 * Static, so it outlives this activity; it is emptied on every onCreate before the download
	 * starts.
	 */
	static ArrayList<AddDto> addList = new ArrayList<AddDto>();
	SharedPreferences sharedpreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.main);	
		TextView txtHeader = (TextView) findViewById(R.id.txtGsits);
		txtHeader.setShadowLayer(1f, 2f, -1f, Color.parseColor("#C0E3A9"));
		TextView txtGSITSWelcome = (TextView) findViewById(R.id.txtGsitselcome);
		txtGSITSWelcome.setShadowLayer(1f, 2f, -1f, Color.parseColor("#C0E3A9"));
		RememberMe();		
		addList.clear();
		if(addList.size()==0){
			DownloadAdd add=new DownloadAdd();
			add.execute("");
		}
		// Sends message 1 after 4000 ms; onDestroy removes that same what value.
		splashHandler.sendEmptyMessageDelayed(1, 4000);
	}

	Handler splashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			startActivity(new Intent(GSITSEluminiActivity.this,
					HomeActivity2.class));
			GSITSEluminiActivity.this.finish();
		}
	};
	@Override
	protected void onDestroy() {
		// leaving the splash early must not open the home screen later
		splashHandler.removeMessages(1);
		super.onDestroy();
	}

	public void RememberMe(){
		 SharedPreferences preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);		 
		 // Without the check key, all values in MyPrefs are dropped at launch; with it, they are
		 // kept.
		 if (!preferences.contains("check"))
		 {
			 preferences.edit().clear().commit();	 
		 }
	 }

}
