package com.eltevan.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.CheckVersionResultsCreator;

/**
 * Pojo Class
 */
public class CmdCheckVersion$Results implements Parcelable {

	/**
	 * Every field is kept as the raw string from the response, including versionCode and
	 * forceFlag. Parcel order is appVersion, versionCode, intro, url, forceFlag. The reading side
	 * must match it.
	 */
	public static final Parcelable.Creator CREATOR = new CheckVersionResultsCreator();

	private String appVersion;
	private String versionCode;
	private String intro;
	private String url;
	private String forceFlag;

	public CmdCheckVersion$Results() {

	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getIntro() {
		return intro;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getForceFlag() {
		return forceFlag;
	}

	public void setForceFlag(String forceFlag) {
		this.forceFlag = forceFlag;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.appVersion);
		dest.writeString(this.versionCode);
		dest.writeString(this.intro);
		dest.writeString(this.url);
		dest.writeString(this.forceFlag);
	}
}
