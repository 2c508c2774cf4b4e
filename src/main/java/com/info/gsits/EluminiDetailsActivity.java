/*
 * Shows one alumni record read from the static dto, which the caller sets before starting this
 * screen. onCreate hides the title bar and keyboard, inflates the layout, binds the views and then
 * fills them from dto. Binding must come first, or the view fields are still null.
 */
package com.info.gsits;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.info.dto.EluminiDto;

public class EluminiDetailsActivity extends Activity{
TextView txtYearPassing,txtFatherName,txtDob,txtDegree,txtCompny,txtDoa,txtSerialNo,txtContactNo,txtEmailAddress;
TextView txtYearOfAddmition,txtStreem,txtPresentOccuption,txtName,txtPresentAddress,txtPermanentAddress;
ImageView ImgElumni;
/**
 * Static and shared: whatever was assigned last is what any newly created screen shows.
 */
public static EluminiDto dto=new EluminiDto();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.elumni_details);
		Initilize();
		// Only logged here; Settext reads it again to choose the picture.
		Bitmap bitmap= dto.getImgBitmap();
		Log.e("Bitmap image: ",""+bitmap);
		Settext();
	}
	/**
	 * Copies each dto field into its matching view and needs Initilize to have run first.
	 */
	private void Settext() {
		txtCompny.setText(dto.getCompany());
		txtContactNo.setText(dto.getPhoneNo());
		txtDegree.setText(dto.getDegree());
		txtDoa.setText(dto.getDateofAnniversary());
		txtDob.setText(dto.getDateofBirth());
		txtEmailAddress.setText(dto.getEmail());
		txtFatherName.setText(dto.getFatherName());
		txtName.setText(dto.getFullName());
		txtPermanentAddress.setText(dto.getPermanentAddress());
		txtPresentAddress.setText(dto.getPresentAddress());
		txtPresentOccuption.setText(dto.getPresentOccupation());
		txtSerialNo.setText(dto.getSerialNumber());
		txtStreem.setText(dto.getStreamName());
		txtYearOfAddmition.setText(dto.getYearofAdmission());
		txtYearPassing.setText(dto.getYearPassing());
		Bitmap bitmap= dto.getImgBitmap();
		// Falls back to a bundled placeholder when the record has no picture.
		if(bitmap!=null){
			ImgElumni.setImageBitmap(bitmap);
		}else{
			ImgElumni.setImageResource(R.drawable.no_image2);
		}
		
	}
	/**
	 * Looks up every view by id; it must run after setContentView, or each lookup returns null.
	 */
	private void Initilize() {
		//TextView-------------------Start
		txtCompny	 	      	 =(TextView)findViewById(R.id.txtCompny);
		txtContactNo	 	     =(TextView)findViewById(R.id.txtContactNo);
		txtDegree	 	         =(TextView)findViewById(R.id.txtDegree);
		txtDoa	 	             =(TextView)findViewById(R.id.txtDoa);	
		txtDob	 	             =(TextView)findViewById(R.id.txtDob);
		txtEmailAddress	         =(TextView)findViewById(R.id.txtEmailAddress);
		txtFatherName	         =(TextView)findViewById(R.id.txtFatherName);
		txtName	 	             =(TextView)findViewById(R.id.txtName);	
		txtPermanentAddress	     =(TextView)findViewById(R.id.txtPermanentAddress);
		txtPresentOccuption	     =(TextView)findViewById(R.id.txtPresentOccuption);
		txtSerialNo	 	         =(TextView)findViewById(R.id.txtSerialNo);
		txtStreem	 	         =(TextView)findViewById(R.id.txtStreem);
		txtYearOfAddmition	     =(TextView)findViewById(R.id.txtYearOfAddmition);	
		txtYearPassing	 	     =(TextView)findViewById(R.id.txtYearPassing);
		txtPresentAddress	     =(TextView)findViewById(R.id.txtPresentAddress);
		//TextView-------------------END
		//ImageView------------------Start
		ImgElumni                =(ImageView)findViewById(R.id.imgElumni);
		//ImageView------------------END		
	}
}
