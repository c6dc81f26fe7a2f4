/*
 * Shows coupons for one industry, taken from the "c1Id" extra, optionally narrowed to a district
 * chosen in a spinner, by overriding the command and result hooks of CouponTypeActivity. The
 * spinner adapter holds district names, and districtIds holds the matching ids at the same
 * positions; both start with one default entry, label default_industry and id "0". The first
 * unfiltered request also fetches the district list. Helpers set districtId through the static
 * accessors when a district is picked, after which createCommands switches to the district query.
 */
package com.eltevan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltevan.R;
import com.eltevan.cmd.CmdGetCoupons;
import com.eltevan.cmd.CmdGetDistrict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.IndustryCouponFilterClickListener;
import unnamed.IndustryCouponItemSelectedListener;
import unnamed.ListBaseAdapter;
import unnamed.SearchStoreAdapter;

public class IndustryCouponActivity extends CouponTypeActivity {

	private String categoryId;
	private String industryName;
	/**
	 * Parallel to districtAdapter: the id at index i belongs to the spinner label at index i.
	 */
	private List districtIds;
	/**
	 * Null or "0" means no district filter; any other value makes createCommands send the district
	 * query.
	 */
	private String districtId;
	private Spinner districtSpinner;
	private ArrayAdapter districtAdapter;
	private boolean active;
	private TextView filterText;

	public static Spinner getDistrictSpinner(IndustryCouponActivity a) {
		return a.districtSpinner;
	}

	public static String setDistrictId(IndustryCouponActivity a, String id) {
		a.districtId = id;
		return id;
	}

	public static void start(Context context, Bundle args) {
		Intent intent = new Intent(context, IndustryCouponActivity.class);
		if (args != null) {
			intent.putExtras(args);
		}
		context.startActivity(intent);
	}

	public static List getDistrictIds(IndustryCouponActivity a) {
		return a.districtIds;
	}

	/**
	 * Builds the same single-command request as buildCoupons, but with its own "type" value and an
	 * added "diId"; it never asks for districts.
	 */
	private List buildCouponsByDistrict(String districtId) {
		HashMap args = new HashMap();
		args.put("type", "5");
		args.put("num", "-1");
		args.put("c1Id", this.categoryId);
		args.put("diId", districtId);
		args.put("curPage", String.valueOf(this.getCurrentPage()));
		List cmds = new ArrayList();
		CmdGetCoupons cmd = new CmdGetCoupons(args, this);
		cmds.add(cmd);
		return cmds;
	}

	private List buildCoupons(boolean includeDistricts) {
		HashMap args = new HashMap();
		args.put("type", "3");
		args.put("num", "-1");
		args.put("c1Id", this.categoryId);
		args.put("curPage", String.valueOf(this.getCurrentPage()));
		List cmds = new ArrayList();
		CmdGetCoupons cmd = new CmdGetCoupons(args, this);
		cmds.add(cmd);
		if (includeDistricts) {
			cmds.add(new CmdGetDistrict(this));
		}
		return cmds;
	}

	public static void showErrorMessage(IndustryCouponActivity a, String message) {
		a.showHttpError(message);
	}

	private void updateDistricts(List districts) {
		// Both lists are cleared and refilled together to keep spinner positions aligned with ids.
		// This also drops the default "0" entry, so afterwards the positions map only to the
		// returned districts.
		this.districtAdapter.clear();
		this.districtIds.clear();
		int size = districts.size();
		for (int i = 0; i < size; i++) {
			CmdGetDistrict.Items di = (CmdGetDistrict.Items) districts.get(i);
			String districtId = di.getId();
			String districtName = di.getName();
			this.districtIds.add(districtId);
			this.districtAdapter.add(districtName);
		}
		this.districtAdapter.notifyDataSetChanged();
	}

	public static String getCategoryId(IndustryCouponActivity a) {
		return a.categoryId;
	}

	private void showHttpError(String message) {
		super.reload(message,
				R.string.cmd_http_exception_title);
	}

	public static boolean isActive(IndustryCouponActivity a) {
		return a.active;
	}

	public static ArrayAdapter getDistrictAdapter(IndustryCouponActivity a) {
		return a.districtAdapter;
	}

	@Override
	protected int getWindowFeature() {
		return Window.FEATURE_CUSTOM_TITLE;
	}

	@Override
	protected void handleResult(Object rawResult) {
		if (rawResult instanceof CmdGetCoupons.Results) {
			CmdGetCoupons.Results r = (CmdGetCoupons.Results) rawResult;
			// The page count is parsed with Integer.parseInt, which throws NumberFormatException
			// for non-numeric text; a null count leaves the total unchanged.
			String pc = r.getPageCount();
			if (pc != null) {
				this.setTotalCount(Integer.parseInt(pc));
			}
			this.showCoupons(r.getCoupons());
		} else if (rawResult instanceof CmdGetDistrict.Results) {
			CmdGetDistrict.Results r = (CmdGetDistrict.Results) rawResult;
			List districts = r.getDistricts();
			this.updateDistricts(districts);
		}
	}

	@Override
	public void onFinish() {
		// Clears the active flag before the base class finishes, so helpers checking isActive stop
		// acting on this screen.
		this.active = false;
		super.onFinish();
	}

	@Override
	protected void readExtras() {
		Bundle extras = this.getIntent().getExtras();
		// Without extras, categoryId and industryName stay null.
		if (extras != null) {
			this.categoryId = extras.getString("c1Id");
			this.industryName = extras.getString("industry");
		}
		// Starts with the "0" id to pair with the single default label the spinner adapter gets in
		// onCreate.
		this.districtIds = new ArrayList();
		this.districtIds.add("0");
	}

	@Override
	public String getPageTitle() {
		// Falls back to reading the extra when industryName is not set yet; the result may still be
		// null.
		if (this.industryName == null) {
			Bundle extras = this.getIntent().getExtras();
			if (extras != null) {
				this.industryName = extras.getString("industry");
			}
		}
		return this.industryName;
	}

	@Override
	protected List createCommands() {
		// For example, after a district response with five entries the size is 5, so later pages
		// skip the district command. A response with exactly one district leaves the size at 1, so
		// the next unfiltered request includes it again.
		if (this.districtId != null && !this.districtId.equals("0")) {
			return this.buildCouponsByDistrict(this.districtId);
		} else {
			// Districts are only requested while the list still holds the default entry
			return this.buildCoupons(this.districtIds.size() > 1 ? false
					: true);
		}
	}

	@Override
	protected ListBaseAdapter createAdapter() {
		return new SearchStoreAdapter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout toolBar = (LinearLayout) this
				.findViewById(R.id.layout_coupon_button_bar);
		toolBar.addView(LinearLayout.inflate(this, R.layout.coupon_button_bar,
				null));
		this.filterText = (TextView) this.findViewById(R.id.tv_filter);
		this.districtSpinner = (Spinner) this.findViewById(R.id.spinner_district);
		List defaultOptions = new ArrayList();
		defaultOptions.add(this.getString(R.string.default_industry));
		// The adapter starts with one default label at position 0, matching the "0" id placed in
		// districtIds by readExtras.
		this.districtAdapter = new ArrayAdapter(this, R.layout.spinner,
				defaultOptions);
		this.active = true;
		this.districtAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.districtSpinner.setAdapter(this.districtAdapter);
		this.districtSpinner
				.setOnItemSelectedListener(new IndustryCouponItemSelectedListener(
						this));
		this.districtSpinner.setVisibility(View.VISIBLE);
		// The filter text's clicks go to a helper that receives this activity and can reach the
		// spinner through the static accessors.
		this.filterText.setOnClickListener(new IndustryCouponFilterClickListener(
				this));
	}

}
