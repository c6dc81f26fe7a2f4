package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eltevan.activity.CouponFilterActivity;
import com.eltevan.activity.CouponFilterSort2Activity;

import java.util.Map;

public class CouponFilterCategoryClickListener implements
		AdapterView.OnItemClickListener
{

	final CouponFilterActivity activity;

	public CouponFilterCategoryClickListener(CouponFilterActivity activity)
	{
		super();
		this.activity = activity;
	}

	public void onItemClick(AdapterView adapterView, View view, int position, long id)
	{
		// The name comes from the row's "title" entry and the id from the sort-ids list at the
		// same position, so both must stay index-aligned.
		String categoryName = (String) ((Map) CouponFilterActivity
				.getSortListView(activity).getItemAtPosition(position))
				.get("title");
		String categoryId = (String) CouponFilterActivity.getSortIds(activity).get(
				position);
		Bundle bundle = new Bundle();
		bundle.putString("c2Id", categoryId);
		bundle.putString("c2Name", categoryName);
		CouponFilterSort2Activity.start(activity, bundle);
	}

}
