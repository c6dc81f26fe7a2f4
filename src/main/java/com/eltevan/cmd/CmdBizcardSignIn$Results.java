package com.eltevan.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.BizcardSignInResultsCreator;

public class CmdBizcardSignIn$Results implements Parcelable {
	public static final Parcelable.Creator CREATOR = new BizcardSignInResultsCreator();
	private String totalNum;
	private List items;

	public CmdBizcardSignIn$Results() {
		items = new ArrayList();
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
		// Only items goes into the parcel; totalNum is not written.
		dest.writeList(this.items);
	}
}
