/*
 * Holds the text of one news item, two image paths (the full image and a thumbnail), and a Bitmap
 * field for a decoded picture. All fields are independent and start as null or 0.
 */
package com.info.dto;

import android.graphics.Bitmap;


/**
 * One news item: title, message, date, image paths and the downloaded thumbnail.
 */
public class ImageDto {
private long id;
private String title;
private String msg;
private String msgDate;
private String imageName;
private String imageNameThamb;
/**
 * Null until setImgBitMap is called; nothing here derives it from either path.
 */
private Bitmap imgBitMap;

public long getId() {
	return id;
}
public void setId(long id) {
	this.id = id;
}
public String getTitle() {
	return title;
}
public void setTitle(String title) {
	this.title = title;
}
public String getMsg() {
	return msg;
}
public void setMsg(String msg) {
	this.msg = msg;
}
public String getMsgDate() {
	return msgDate;
}
public void setMsgDate(String msgDate) {
	this.msgDate = msgDate;
}
public String getImageName() {
	return imageName;
}
public void setImageName(String imageName) {
	this.imageName = imageName;
}
public String getImageNameThamb() {
	return imageNameThamb;
}
public void setImageNameThamb(String imageNameThamb) {
	this.imageNameThamb = imageNameThamb;
}
public Bitmap getImgBitMap() {
	return imgBitMap;
}
public void setImgBitMap(Bitmap imgBitMap) {
	this.imgBitMap = imgBitMap;
}
}
