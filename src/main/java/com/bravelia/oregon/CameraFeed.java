/*
 * Holds one camera's record in plain fields, each with a getter and setter. TrafficMapActivity
 * fills these from lines of res/raw/cameras and the camera store, then reads the id, name, url and
 * position back from them.
 */
package com.bravelia.oregon;

/**
 * One camera of the camera store, as CameraFeedDbAdapter reads and writes it.
 */
public class CameraFeed {
	private int id;
	private int parentid;
	private String name;
	private String url;
	private String groupName;
	/**
	 * Latitude and longitude are kept as strings. TrafficMapActivity turns them into numbers with
	 * Double.parseDouble when it places markers, so a value that is not a number throws there and
	 * not here.
	 */
	private String lat;
	private String lon;
	private String description;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParentid() {
		return parentid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
