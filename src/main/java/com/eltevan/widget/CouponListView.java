/*
 * Favourite coupons with a selection mode. The owner turns editing on and reads the selected
 * coupon ids afterwards.
 */
package com.eltevan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Favourite coupons. In edit mode a click selects or unselects the row's coupon; the adapter
 * shows the flag of each selected row.
 */
public class CouponListView extends MyListView {
	/**
	 * Ids in the order they were clicked. getSelectedIds hands out this same list, so the caller's
	 * changes to it show here too.
	 */
	private List<String> selectedIds = new ArrayList<String>();
	private boolean editing;

	public CouponListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<String> getSelectedIds() {
		return selectedIds;
	}

	/**
	 * Turning editing off keeps the earlier selection.
	 */
	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position) {
		if (!editing) {
			return;
		}
		Map item = (Map) this.getItemAtPosition(position);
		String couponId = (String) item.get("couponId");
		// remove returns false only when the id was not selected, so a single call both unselects
		// and picks the add case. Two clicks on the same row leave it unselected.
		if (!selectedIds.remove(couponId)) {
			selectedIds.add(couponId);
		}
		this.adapter.notifyDataSetChanged();
	}

}
