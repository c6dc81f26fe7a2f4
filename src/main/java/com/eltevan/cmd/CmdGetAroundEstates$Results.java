package com.eltevan.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.AroundEstateResultsCreator;

public class CmdGetAroundEstates$Results implements Parcelable {

	public static final Parcelable.Creator CREATOR = new AroundEstateResultsCreator();
	private String totalNum;
	private List items;

	public CmdGetAroundEstates$Results() {
		items = new ArrayList();
	}

	public List getItems() {
		return items;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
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
		// totalNum is written before the list, so the reading side must read the string first.
		dest.writeString(this.totalNum);
		dest.writeList(items);
	}
}
