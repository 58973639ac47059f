/*
 * Serializable holder that pairs promotions and games values, with a count, a title and a message
 * for each, all kept as Strings with no parsing or validation.
 */
package com.zalsania.storingresponse;

import java.io.Serializable;

public class PushNotificationResponse implements Serializable{
	
	/**
	 * Fixed so serialized instances stay readable after the class is recompiled, as long as its
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = -4948614913694330363L;
	/**
	 * Kept as text, so callers must parse it themselves before using it as a number.
	 */
	String promotionsCount;
	
	String gamesCount;
	
	String promotionsTitle;
	
	String gamesTitle;
	
	String promotionsMessage;
	
	String gamesMessage;
	
	public String getPromotionsCount() {
		return promotionsCount;
	}
	public void setPromotionsCount(String promotionsCount) {
		this.promotionsCount = promotionsCount;
	}
	public String getGamesCount() {
		return gamesCount;
	}
	public void setGamesCount(String gamesCount) {
		this.gamesCount = gamesCount;
	}
	public String getPromotionsTitle() {
		return promotionsTitle;
	}
	public void setPromotionsTitle(String promotionsTitle) {
		this.promotionsTitle = promotionsTitle;
	}
	public String getGamesTitle() {
		return gamesTitle;
	}
	public void setGamesTitle(String gamesTitle) {
		this.gamesTitle = gamesTitle;
	}
	public String getPromotionsMessage() {
		return promotionsMessage;
	}
	public void setPromotionsMessage(String promotionsMessage) {
		this.promotionsMessage = promotionsMessage;
	}
	public String getGamesMessage() {
		return gamesMessage;
	}
	public void setGamesMessage(String gamesMessage) {
		this.gamesMessage = gamesMessage;
	}
	
	

}
