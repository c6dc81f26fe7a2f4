/*
 * List whose item clicks open the "url" value from the row's Map through AppUtils.openUrl.
 */
package com.eltevan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import unnamed.AppUtils;

public class SignInLiveListView extends MyListView {

	public SignInLiveListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position) {
		// Each row item must be a Map with a String "url" entry, or the casts throw.
		Map item = (Map) this.getItemAtPosition(position);
		String url = (String) item.get("url");
		AppUtils.openUrl(url, this.activity);
	}

}
