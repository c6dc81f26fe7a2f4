/*
 * Holds a list of sign-in statistics that can be written to a Parcel; no request is built here.
 */
package com.eltevan.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.StatStoreSignInResultsCreator;

/**
 * Sign-in statistics of stores. No screen sends this command; only its parcel form is used.
 */
public class CmdStatStoreSignInData {

	public static class Results implements Parcelable {
		public static final Parcelable.Creator CREATOR = new StatStoreSignInResultsCreator();
		private List resultList = new ArrayList();

		public static void setResultList(Results results, List resultList) {
			// Replaces the list reference rather than copying its entries.
			results.resultList = resultList;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// writeList writes each element, so every entry must be a type a Parcel can write.
			dest.writeList(resultList);
		}
	}
}
