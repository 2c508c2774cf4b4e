/*
 * Plain holder for one banner ad: the link opened on tap, a title, the path of its image and the
 * Bitmap once loaded. Every field stays 0 or null until its setter is called.
 */
package com.info.dto;

import android.graphics.Bitmap;


/**
 * One ad of the banner: its link, title, image path and the downloaded image.
 */
public class AddDto {
private int id;
private String url;
private String titel;
private String imagUrl;
/**
 * HomeTest compares this exact instance with the bitmap the banner displays.
 */
private Bitmap bitmap;

public int getId() {
	return id;
}
public void setId(int id) {
	this.id = id;
}
public String getUrl() {
	return url;
}
public void setUrl(String url) {
	this.url = url;
}
public String getTitel() {
	return titel;
}
public void setTitel(String titel) {
	this.titel = titel;
}
public String getImagUrl() {
	return imagUrl;
}
public void setImagUrl(String imagUrl) {
	this.imagUrl = imagUrl;
}
public Bitmap getBitmap() {
	return bitmap;
}
public void setBitmap(Bitmap bitmap) {
	this.bitmap = bitmap;
}
}
