/*
 * Holds one alumni record as parsed text fields, plus an optional decoded picture and a distance
 * string. The class only stores values: each getter returns its field as set, and unset fields
 * stay null. ElumniAdapter reads the name, stream, passing year, id, bitmap and thumbnail name
 * from it.
 */
package com.info.dto;

import android.graphics.Bitmap;

public class EluminiDto {
/**
 * Returned by ElumniAdapter.getItemId as the row id.
 */
private long id;
private String SerialNumber;
private String YearofAdmission;
private String Degree;
/**
 * ElumniAdapter trims StreamName, YearPassing and FullName, so these three must be non-null before
 * the record is shown.
 */
private String StreamName;
private String YearPassing;
private String FullName;
private String FatherName;
private String DateofBirth;
private String Company;
private String PhoneNo;
private String Email;
private String PresentAddress;
private String PresentOccupation;
private String DateofAnniversary;
private String PermanentAddress;
/**
 * When imgBitmap is null, ElumniAdapter compares this to an empty string, so it must be non-null
 * in that case. An empty value selects the placeholder image.
 */
private String ThumbImage;
/**
 * When set, the adapter shows this bitmap and does not look at ThumbImage.
 */
private Bitmap imgBitmap;
/**
 * Kept as text, with no unit or parsing.
 */
private String distance;

public long getId() {
	return id;
}
public void setId(long id) {
	this.id = id;
}
public String getFullName() {
	return FullName;
}
public void setFullName(String fullName) {
	FullName = fullName;
}
public String getEmail() {
	return Email;
}
public void setEmail(String email) {
	Email = email;
}
public String getFatherName() {
	return FatherName;
}
public void setFatherName(String fatherName) {
	FatherName = fatherName;
}
public String getYearofAdmission() {
	return YearofAdmission;
}
public void setYearofAdmission(String yearofAdmission) {
	YearofAdmission = yearofAdmission;
}
public String getYearPassing() {
	return YearPassing;
}
public void setYearPassing(String yearPassing) {
	YearPassing = yearPassing;
}
public String getDegree() {
	return Degree;
}
public void setDegree(String degree) {
	Degree = degree;
}
public String getStreamName() {
	return StreamName;
}
public void setStreamName(String streamName) {
	StreamName = streamName;
}
public String getSerialNumber() {
	return SerialNumber;
}
public void setSerialNumber(String serialNumber) {
	SerialNumber = serialNumber;
}
public String getDateofBirth() {
	return DateofBirth;
}
public void setDateofBirth(String dateofBirth) {
	DateofBirth = dateofBirth;
}
public String getDateofAnniversary() {
	return DateofAnniversary;
}
public void setDateofAnniversary(String dateofAnniversary) {
	DateofAnniversary = dateofAnniversary;
}
public String getPresentOccupation() {
	return PresentOccupation;
}
public void setPresentOccupation(String presentOccupation) {
	PresentOccupation = presentOccupation;
}
public String getCompany() {
	return Company;
}
public void setCompany(String company) {
	Company = company;
}
public String getPresentAddress() {
	return PresentAddress;
}
public void setPresentAddress(String presentAddress) {
	PresentAddress = presentAddress;
}
public String getPermanentAddress() {
	return PermanentAddress;
}
public void setPermanentAddress(String permanentAddress) {
	PermanentAddress = permanentAddress;
}
public String getPhoneNo() {
	return PhoneNo;
}
public void setPhoneNo(String phoneNo) {
	PhoneNo = phoneNo;
}
public String getThumbImage() {
	return ThumbImage;
}
public void setThumbImage(String thumbImage) {
	ThumbImage = thumbImage;
}
public Bitmap getImgBitmap() {
	return imgBitmap;
}
public void setImgBitmap(Bitmap imgBitmap) {
	this.imgBitmap = imgBitmap;
}
public String getDistance() {
	return distance;
}
public void setDistance(String distance) {
	this.distance = distance;
}



	

}
