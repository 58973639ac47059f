/*
 * Holds one entry of the games list as plain strings, with no parsing or checks. Each setter
 * stores its argument as given, null included, and each getter returns it unchanged.
 */
package com.zalsania.storingresponse;

/**
 * Holds one entry of the games list. Every field is kept as a String, as the server sends it.
 */
public class GameListData {

	/**
	 * The fields have no access modifier, so classes in this package can also read and write them
	 * directly.
	 */
	String gameid;

	String gamename;

	String gamecategory;

	/**
	 * This field has a setter but no getter; outside the package it can be written but not read.
	 */
	String addeddate;

	String type;

	String availablefrom;

	String gamepic;

	String gameIcon;

	String details;

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getGamename() {
		return gamename;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
	}

	public String getGamecategory() {
		return gamecategory;
	}

	public void setGamecategory(String gamecategory) {
		this.gamecategory = gamecategory;
	}

	public void setAddeddate(String addeddate) {
		this.addeddate = addeddate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAvailablefrom() {
		return availablefrom;
	}

	public void setAvailablefrom(String availablefrom) {
		this.availablefrom = availablefrom;
	}

	public String getGamepic() {
		return gamepic;
	}

	public void setGamepic(String gamepic) {
		this.gamepic = gamepic;
	}

	public String getGameIcon() {
		return gameIcon;
	}

	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}
}
