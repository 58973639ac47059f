/*
 * Mutable holder for one promotion news entry, with every value kept as a String, including
 * is_active and addedtime, which are stored as given and never parsed or checked. The fields are
 * package-private, so classes in this package can read or write them without the accessors.
 */
package com.zalsania.storingresponse;

public class PromotionsListData {
	
	String icon;
	
	String newsTitle;
	
	
	String imageUrl;
	
	
	String newsid;
	
	
	String newsdetails;
	
	
	String addedtime;
	
	
	/**
	 * Stays null until set, because the class gives it no default active state.
	 */
	String is_active;


	public String getIcon() {
		return icon;
	}


	public void setIcon(String icon) {
		this.icon = icon;
	}


	public String getNewsTitle() {
		return newsTitle;
	}


	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}


	public String getImageUrl() {
		return imageUrl;
	}


	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}


	public String getNewsid() {
		return newsid;
	}


	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}


	public String getNewsdetails() {
		return newsdetails;
	}


	public void setNewsdetails(String newsdetails) {
		this.newsdetails = newsdetails;
	}


	public String getAddedtime() {
		return addedtime;
	}


	public void setAddedtime(String addedtime) {
		this.addedtime = addedtime;
	}


	public String getIs_active() {
		return is_active;
	}


	public void setIs_active(String is_active) {
		this.is_active = is_active;
	}
	
	

}
