/*
 * Shows a map centred on the device, with a marker for its own position and one marker per alumnus
 * the server reports nearby. onCreate runs the steps in a fixed order. GPSTracker gives the
 * coordinates, Geocoder turns them into the marker title, and lat and lng are set as strings.
 * GetLocation then posts them and fills locationList from the XML reply. Finally SetMarker draws
 * the list, or shows an alert when it is empty. Location and geocoding failures are only logged,
 * which leaves the coordinates at 0.0.
 */
package com.info.gsits;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.info.dto.LocationDto;
import com.info.utilities.Commanfunction;
import com.info.utilities.XMLfunctions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ShowNearBy extends FragmentActivity {
	  public static LocationDto dto;
	 // Google Map
	  GoogleMap googleMap;
	  MarkerOptions markerOptions;
	  LatLng latLng;
	  /**
	   * Parts of the geocoded address; useraddress joins them with spaces and becomes the title of
	   * the device's own marker.
	   */
	  String line,city,state,country,knownName,area,useraddress;
	  /**
	   * String forms of latitude and longitude, set in onCreate before GetLocation posts them.
	   */
	  String lat,lng;
	  double latitude,longitude;
	  GPSTracker gps; 
	  Document doc;
	  NodeList nodes;
	  ProgressDialog progDailog;
	  
	  /**
	   * Filled by GetLocation and read by SetMarker; it starts empty for each activity instance.
	   */
	  ArrayList<LocationDto> locationList=new ArrayList<LocationDto>();
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Requested before setContentView, as a window feature must be.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    setContentView(R.layout.gps_layout);
	    // Getting user current location
	    try{
	    	 // create class object
        gps = new GPSTracker(this);
        // check if GPS enabled     
        if(gps.canGetLocation){
             // Repeats the lookup the constructor already made, so the coordinates are as fresh as
             // the providers allow at this point.
             gps.getLocation(); 
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();     
        	Geocoder geocoder;
			List<Address> addresses;
			geocoder = new Geocoder(this, Locale.getDefault());
			// Asks for at most one address. An empty result makes get(0) throw, and the catch
			// below logs it, leaving useraddress null.
			addresses = geocoder.getFromLocation(latitude, longitude, 1);
			Log.e("User Address: ", ""+addresses);
			line = addresses.get(0).getAddressLine(0); 
			city= addresses.get(0).getLocality(); 
			state = addresses.get(0).getAdminArea(); 
			country = addresses.get(0).getCountryName();
			knownName = addresses.get(0).getFeatureName();
			area= addresses.get(0).getSubLocality();
			// A null part appears as the word null in the title; for example, a missing
			// sub-locality gives "Name  null City State Country".
			useraddress=knownName+"  "+ area+" "+city + " "+state+" "+ country;
        }
	    }
	    catch(Exception e){
	    	Log.e("Exception: ", e.toString());
	    }
	    // Get Map
	    SupportMapFragment supportMapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
	    googleMap = supportMapFragment.getMap();
	    googleMap.setMyLocationEnabled(true);
	    
		// String.valueOf on a double gives text such as "12.5"; with no fix, both become "0.0".
		lat=String.valueOf(latitude);
		lng=String.valueOf(longitude);
		latLng = new LatLng(latitude,longitude);
		markerOptions = new MarkerOptions();
		markerOptions.position(latLng);
		markerOptions.title(useraddress);
		googleMap.addMarker(markerOptions);
		// Zoom level 15 gives a close, street-scale view centred on the device before the other
		// markers are added.
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
	    
		// Must run before SetMarker, which reads locationList and would otherwise always show the
		// no-result alert.
		GetLocation();
	    // create marker
	    SetMarker();
	  }
	  public void GetLocation(){
		  // Replaces the static parameter list held by Commanfunction with just these two fields.
		  Commanfunction.postParameter = new ArrayList<NameValuePair>();
		  Commanfunction.postParameter.add(new BasicNameValuePair("latitude",lat));
		  Commanfunction.postParameter.add(new BasicNameValuePair("longitude", lng));
		  try{
			  Log.e("Para", Commanfunction.postParameter.toString());
			  // The call blocks until the reply is read. A network error or non-2xx status throws
			  // into the catch below, leaving locationList as it was.
			  String result = com.info.utilities.CustomHttpClient.executeHttpPost("http://alumni.example/api/cal_distance.php", Commanfunction.postParameter);
			  Log.e("XML Data", result+"\n");
			  doc=XMLfunctions.XMLfromString(result);
			  
			  // Each item element becomes one LocationDto; a reply with no items leaves the list
			  // empty.
			  nodes = doc.getElementsByTagName("item");
			  for (int i = 0; i < nodes.getLength(); i++) 
			  	{
				  Element e = (Element) nodes.item(i);
		       		LocationDto dto=new LocationDto();
		       		// getValue returns "" rather than null for a missing child element, so every
		       		// text field here is non-null.
		       		dto.setFullname(XMLfunctions.getValue(e, "FullName"));
		       		dto.setYear(XMLfunctions.getValue(e, "YearPassing"));
		       		dto.setAddress(XMLfunctions.getValue(e, "PresentAddress"));
		       		dto.setLatitude(XMLfunctions.getValue(e, "latitude"));
		       		dto.setLongitude(XMLfunctions.getValue(e, "longitude"));
		       		dto.setDistance(XMLfunctions.getValue(e, "distance"));
		       		dto.setThumbImage(XMLfunctions.getValue(e, "ThumbImage"));
		       		Log.e("fname,year & address",XMLfunctions.getValue(e, "FullName")+"   "+XMLfunctions.getValue(e, "YearPassing")+"     "+XMLfunctions.getValue(e, "PresentAddress"));
		       		locationList.add(dto);
			  	}
		 }catch(Exception e){
			 Log.e("Exception: ", e.toString());
		 }
	  }
	 
	  public void GetCurrentLocation(){
		
		  }
	  
	    /**
	     * Either shows the no-result alert, or adds one marker for each entry with usable
	     * coordinates; the list itself is not changed.
	     */
	    public void SetMarker() {
		  
		Log.e("Location: ","U r in Setmarker method");
		// An empty list covers both a reply without items and a failed request.
		if(locationList.size()==0){
			AlertDialog.Builder alertDialogBuilder = new  AlertDialog.Builder(this);
			 alertDialogBuilder.setTitle("Alert");
			 alertDialogBuilder.setMessage("No Result found.").setCancelable(false).setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								// The listener does nothing, so OK only dismisses the dialog and
								// the map stays open.
								public void onClick(
										DialogInterface dialog,int id) {
								}
			  });
			 // create alert dialog
			 AlertDialog alertDialog = alertDialogBuilder.create();
			// show it
			 alertDialog.show();
		}else{
			for (int i=0; i<locationList.size(); i++) {
		    	Log.e("Locatin List Size: ", ""+locationList.size());
		    	// Creating an instance of MarkerOptions
		    	String address=locationList.get(i).getAddress();
		    	String year=locationList.get(i).getYear();
		    	String name=locationList.get(i).getFullname();
		    	String latitude=locationList.get(i).getLatitude();
		    	String longitude=locationList.get(i).getLongitude();
		    	// Entries missing either coordinate get no marker; any other text must be numeric,
		    	// since parseDouble throws on it.
		    	if (latitude.equals("") || longitude.equals(""))
		    		continue;
		    	// These locals hide the lat and lng fields, which keep the device's own position
		    	// as text.
		    	double lat=Double.parseDouble(latitude);
		    	double lng=Double.parseDouble(longitude);
		    	latLng = new LatLng(lat,lng);
		    	markerOptions = new MarkerOptions();
				markerOptions.position(latLng);
				// The title shows the name and the info window's second line the address; year
				// only goes to the log.
				markerOptions.title(name).snippet(address);
				googleMap.addMarker(markerOptions);
				Log.e("Title: ", name+" "+year+"\n"+address);
			}
	    }
	}

}
