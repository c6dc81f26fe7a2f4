/*
 * Row data for a round-corner list that can travel in a Bundle or Intent. Fields are set through
 * the static setters and written by writeToParcel in a fixed order that RoundListViewItemCreator
 * reads back.
 */
package com.eltevan.vo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.RoundListViewItemCreator;

/**
 * One row of a round-corner list. Parcel order is title, detail, number, as the creator reads it.
 */
public class ParcelableRoundListViewItem implements Parcelable {

	/**
	 * Raw Creator type. The framework looks the creator up by the name CREATOR, so this field must
	 * stay public static under that name.
	 */
	public static final Parcelable.Creator CREATOR = new RoundListViewItemCreator();

	private String title;
	private String detail;
	private int number;

	public static void setTitle(ParcelableRoundListViewItem item, String title) {
		item.title = title;
	}

	public static void setDetail(ParcelableRoundListViewItem item, String detail) {
		item.detail = detail;
	}

	public static void setNumber(ParcelableRoundListViewItem item, int number) {
		item.number = number;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Adding a field or changing this order needs the same change in the creator, or the
		// values read back land in the wrong fields.
		dest.writeString(title);
		dest.writeString(detail);
		dest.writeInt(number);
	}
}
