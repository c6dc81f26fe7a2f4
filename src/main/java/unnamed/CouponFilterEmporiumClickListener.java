package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eltevan.activity.CouponFilterActivity;
import com.eltevan.activity.CouponFilterEmporiumActivity;

import java.util.Map;

public class CouponFilterEmporiumClickListener implements
		AdapterView.OnItemClickListener
{

	final CouponFilterActivity activity;

	public CouponFilterEmporiumClickListener(CouponFilterActivity activity)
	{
		super();
		this.activity = activity;
	}

	public void onItemClick(AdapterView iAdapterView, View view, int position,
			long id)
	{
		// The name comes from the row's "title" entry and the id from the emporium-ids list at
		// the same position. c1Id passes on the current category.
		String emporiumName = (String) ((Map) CouponFilterActivity
				.getEmporiumListView(activity).getItemAtPosition(position))
				.get("title");
		String emporiumId = (String) CouponFilterActivity.getEmporiumIds(
				activity).get(position);
		Bundle bundle = new Bundle();
		bundle.putString("c1Id", CouponFilterActivity.getCategoryId(activity));
		bundle.putString("emId", emporiumId);
		bundle.putString("emName", emporiumName);
		CouponFilterEmporiumActivity.start(activity, bundle);
	}

}
