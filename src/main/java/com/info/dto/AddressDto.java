/*
 * Plain holder for one member row, read by ElumniAddAdapter. That adapter trims the name, present
 * address and passing year, so those three must be set before a row is drawn.
 */
package com.info.dto;

/**
 * One member of the address list, as stored in tbl_member.
 */
public class AddressDto {
/**
 * Returned by ElumniAddAdapter.getItemId as the list row id.
 */
private long id;
private String FullName;
private String Email;
private String PresentAddress;
private String YearPassing;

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
public String getPresentAddress() {
	return PresentAddress;
}
public void setPresentAddress(String presentAddress) {
	PresentAddress = presentAddress;
}
public String getYearPassing() {
	return YearPassing;
}
public void setYearPassing(String yearPassing) {
	YearPassing = yearPassing;
}
}
