/*
 * Avatar record mapped by Gson from the JSON keys Path, Lpic, Mpic and Spic: a base path plus file
 * names for large, middle and small pictures.
 */
package cn.galsalor.classinsdk.classroom.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AvatarInfo implements Serializable {

	private static final long serialVersionUID = 4697423082618718547L;
	@SerializedName("Path")
	private String path;
	@SerializedName("Lpic")
	private String large;
	@SerializedName("Mpic")
	private String middle;
	@SerializedName("Spic")
	private String small;


	/**
	 * The size getters join path and name by plain concatenation: path "a/" and large "b.png" give
	 * "a/b.png", and a missing part shows up as the text "null".
	 */
	public String getLarge() {
		return path + large;
	}


	public String getMiddle() {
		return path + middle;
	}


	/**
	 * Unlike the size getters, returns the stored path with nothing appended.
	 */
	public String getPath() {
		return path;
	}


	public String getSmall() {
		return path + small;
	}


	public void setLarge(String large) {
		this.large = large;
	}


	public void setMiddle(String middle) {
		this.middle = middle;
	}


	public void setPath(String path) {
		this.path = path;
	}


	public void setSmall(String small) {
		this.small = small;
	}


	@Override
	public String toString() {
		return "AvatarInfo : [  path =  " + path + ";  large =  " + large + ";  middle =  " + middle + ";  small =  " + small + "; ]";
	}
}
