package com.eltevan.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.CheckAutoLoginResultsCreator;

/**
 * token and tokenSecret have setters but no getters. Parcel order is gid, username, mobile, token,
 * tokenSecret.
 */
public class CmdCheckAutoLogin$Results implements Parcelable {

	public static final Parcelable.Creator CREATOR = new CheckAutoLoginResultsCreator();

	private String gid;
	private String username;
	private String mobile;
	private String token;
	private String tokenSecret;

	public CmdCheckAutoLogin$Results() {

	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.gid);
		dest.writeString(this.username);
		dest.writeString(this.mobile);
		dest.writeString(this.token);
		dest.writeString(this.tokenSecret);
	}
}
