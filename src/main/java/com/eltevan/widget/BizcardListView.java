/*
 * List of business cards in which a click on a row opens that card's detail page in
 * WebViewActivity.
 */
package com.eltevan.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.eltevan.activity.WebViewActivity;

import java.util.Map;

import unnamed.UrlUtils;

public class BizcardListView extends MyListView {

	public BizcardListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position) {
		Map item = (Map) this.getItemAtPosition(position);
		String bizcardId = (String) item.get("bizcardId");
		// The row's bizcardId is paired with the parameter name csid; a row without that key
		// passes null as the value.
		String url = UrlUtils.buildUrl("http://lbs-portal.example/3g/lbs/coupon/bizcardDetail.jsp", -1, new String[] { "csid" }, new String[] { bizcardId });

		Bundle data = new Bundle();
		// The built address travels to WebViewActivity under the key destUrl.
		data.putString("destUrl", url);
		WebViewActivity.start(this.activity, data);
	}

}
