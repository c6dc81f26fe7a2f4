package com.eltevan.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.AroundCouponResultsCreator;

public class CmdGetAroundEstateCoupons$Results implements Parcelable {

	public static final Parcelable.Creator CREATOR = new AroundCouponResultsCreator();
	private List items;

	public CmdGetAroundEstateCoupons$Results() {
		items = new ArrayList();
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The list is written with writeList, so each element must be a type that Parcel can
		// write.
		dest.writeList(items);
	}
}
