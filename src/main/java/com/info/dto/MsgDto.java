/*
 * Pairs a message text with the url meant to replace its {url} marker; nothing in this class
 * performs the replacement.
 */
package com.info.dto;

/**
 * A dialog message; {url} in masg is replaced by url.
 */
public class MsgDto {
private String masg;
private String url;

public String getMasg() {
	return masg;
}
public void setMasg(String masg) {
	this.masg = masg;
}
public String getUrl() {
	return url;
}
public void setUrl(String url) {
	this.url = url;
}
}
