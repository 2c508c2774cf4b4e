/*
 * Holds one nearby alumnus as ShowNearBy.GetLocation builds it from an item element of the
 * distance reply. Every field except id and the bitmap is the raw text of a child element, which
 * is "" when that element is missing. ShowNearBy.SetMarker later parses latitude and longitude
 * into doubles for a map marker.
 */
package com.info.dto;

import android.graphics.Bitmap;


/**
 * One alumnus near the device: name, year, address, position, distance (as text) and thumbnail.
 */
public class LocationDto {
/**
 * GetLocation never sets this, so it stays 0 there.
 */
private long id;
private String fullname;
private String year;
private String address;
/**
 * Kept as text. SetMarker skips the entry when this or longitude is empty, and otherwise parses it
 * with Double.parseDouble.
 */
private String latitude;
private String longitude;
/**
 * Text exactly as the server sent it; no unit or number conversion happens here.
 */
private String distance;
private String thumbImage;
private Bitmap imgBitmap;

public long getId() {
	return id;
}
public void setId(long id) {
	this.id = id;
}
public String getFullname() {
	return fullname;
}
public void setFullname(String fullname) {
	this.fullname = fullname;
}
public String getYear() {
	return year;
}
public void setYear(String year) {
	this.year = year;
}
public String getAddress() {
	return address;
}
public void setAddress(String address) {
	this.address = address;
}
public String getLatitude() {
	return latitude;
}
public void setLatitude(String latitude) {
	this.latitude = latitude;
}
public String getLongitude() {
	return longitude;
}
public void setLongitude(String longitude) {
	this.longitude = longitude;
}
public String getDistance() {
	return distance;
}
public void setDistance(String distance) {
	this.distance = distance;
}
public String getThumbImage() {
	return thumbImage;
}
public void setThumbImage(String thumbImage) {
	this.thumbImage = thumbImage;
}
public Bitmap getImgBitmap() {
	return imgBitmap;
}
public void setImgBitmap(Bitmap imgBitmap) {
	this.imgBitmap = imgBitmap;
}
}
