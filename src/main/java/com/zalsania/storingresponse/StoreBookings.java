/*
 * Mutable holder for one room booking, with every value a String and no parsing, so dates, times
 * and counts are kept exactly as received. Most field names match key strings in
 * UrlRequestParameters, such as customeridfk, roomidfk and numberofpeople, while bookingTime
 * differs in case from its key bookingtime. The fields are package-private and can be set directly
 * within this package.
 */
package com.zalsania.storingresponse;

public class StoreBookings {
	
	String bookingTime;
	
	String contact;
	
	String bookingid;
	
	String customeridfk;
	
	String sessionstarttime;
	
	String sessionendtime;
	
	/**
	 * The date and the session times are separate strings, and nothing here checks that
	 * sessionendtime comes after sessionstarttime.
	 */
	String date;
	
	String roomidfk;
	
	/**
	 * Stored as text, not an int.
	 */
	String numberofpeople;
	
	String is_active;

	public String getBookingTime() {
		return bookingTime;
	}

	public void setBookingTime(String bookingTime) {
		this.bookingTime = bookingTime;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getBookingid() {
		return bookingid;
	}

	public void setBookingid(String bookingid) {
		this.bookingid = bookingid;
	}

	public String getCustomeridfk() {
		return customeridfk;
	}

	public void setCustomeridfk(String customeridfk) {
		this.customeridfk = customeridfk;
	}

	public String getSessionstarttime() {
		return sessionstarttime;
	}

	public void setSessionstarttime(String sessionstarttime) {
		this.sessionstarttime = sessionstarttime;
	}

	public String getSessionendtime() {
		return sessionendtime;
	}

	public void setSessionendtime(String sessionendtime) {
		this.sessionendtime = sessionendtime;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getRoomidfk() {
		return roomidfk;
	}

	public void setRoomidfk(String roomidfk) {
		this.roomidfk = roomidfk;
	}

	public String getNumberofpeople() {
		return numberofpeople;
	}

	public void setNumberofpeople(String numberofpeople) {
		this.numberofpeople = numberofpeople;
	}

	public String getIs_active() {
		return is_active;
	}

	public void setIs_active(String is_active) {
		this.is_active = is_active;
	}
	
	
	
	

}
