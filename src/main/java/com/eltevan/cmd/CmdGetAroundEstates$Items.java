package com.eltevan.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AroundEstateItemsCreator;

/**
 * Parcel order is placeId, then placeName. The reading side must read them in that order.
 */
public class CmdGetAroundEstates$Items implements Parcelable {

	public static final Parcelable.Creator CREATOR = new AroundEstateItemsCreator();
	private String placeId;
	private String placeName;

	public CmdGetAroundEstates$Items() {
	}

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.placeId);
		dest.writeString(this.placeName);
	}
}
