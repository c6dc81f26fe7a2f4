/*
 * List of nearby places where a click on a row opens the sign-in screen for that row's place.
 */
package com.eltevan.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.eltevan.activity.SignInPlaceActivity;

import java.util.Map;

public class AroundPlaceListView extends MyListView {

	public AroundPlaceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position) {
		// Rows are maps from the adapter. A row without placeId or placeName puts null into the
		// bundle under esId or esName.
		Map item = (Map) this.getItemAtPosition(position);

		Bundle data = new Bundle();
		data.putString("esId", (String) item.get("placeId"));
		data.putString("esName", (String) item.get("placeName"));
		SignInPlaceActivity.start(this.activity, data);
	}

}
