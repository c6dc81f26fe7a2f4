package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eltevan.activity.CouponFilterActivity;
import com.eltevan.activity.CouponFilterPlaceActivity;

import java.util.Map;

public class CouponFilterPlaceClickListener implements
		AdapterView.OnItemClickListener
{

	final CouponFilterActivity activity;

	public CouponFilterPlaceClickListener(CouponFilterActivity activity)
	{
		super();
		this.activity = activity;
	}

	public void onItemClick(AdapterView iAdapterView, View view, int position,
			long id)
	{
		// The name comes from the row's "title" entry and the id from the place-ids list at the
		// same position. c1Id passes on the current category.
		String placeName = (String) ((Map) CouponFilterActivity
				.getPlaceListView(activity).getItemAtPosition(position))
				.get("title");
		String placeId = (String) CouponFilterActivity.getPlaceIds(
				activity).get(position);
		Bundle bundle = new Bundle();
		bundle.putString("c1Id", CouponFilterActivity.getCategoryId(activity));
		bundle.putString("esId", placeId);
		bundle.putString("esName", placeName);
		CouponFilterPlaceActivity.start(activity, bundle);
	}

}
