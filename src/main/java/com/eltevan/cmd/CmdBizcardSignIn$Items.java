package com.eltevan.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BizcardSignInItemsCreator;

/**
 * Parcel order is storeId, storeName, address, totalCount, resid. The reading side must follow the
 * same order.
 */
public class CmdBizcardSignIn$Items implements Parcelable {

	public static final Parcelable.Creator CREATOR = new BizcardSignInItemsCreator();

	private String storeId;
	private String storeName;
	private String address;
	private String totalCount;
	private String resid;

	public CmdBizcardSignIn$Items() {

	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setResid(String resid) {
		this.resid = resid;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.storeId);
		dest.writeString(this.storeName);
		dest.writeString(this.address);
		dest.writeString(this.totalCount);
		dest.writeString(this.resid);
	}
}
