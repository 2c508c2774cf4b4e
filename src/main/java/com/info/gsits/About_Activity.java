/*
 * Shows a titleless screen with a heading and the APP_AboutUs text, after replacing that text's
 * {url} marker. The close button just finishes the activity.
 */
package com.info.gsits;

import android.app.Activity;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * The About screen: the association's text with its address filled in.
 */
public class About_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_dailog);
		TextView txtAbout = (TextView) findViewById(R.id.txtabout);
		TextView txtCompanyMsg = (TextView) findViewById(R.id.txtCompanyMsg);
		txtAbout.setText("About Us");
		// Set before setText, so the inserted address is turned into a tappable link when the text
		// is applied.
		txtCompanyMsg.setAutoLinkMask(Linkify.WEB_URLS);
		txtCompanyMsg.setText(getResources().getString(R.string.APP_AboutUs)
				.replace("{url}", "http://www.alumni-portal.example/"));
		findViewById(R.id.btnCloseD).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
}
