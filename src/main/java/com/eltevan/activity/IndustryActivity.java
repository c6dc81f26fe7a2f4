/*
 * Lists every stored category as an industry row, below a search box and a custom title bar.
 * onCreate loads the categories from CategoryTable into row maps and binds them with
 * SimpleAdapter. Row clicks go to IndustryItemClickListener, which can read the same list through
 * getIndustries.
 */
package com.eltevan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.eltevan.R;
import com.eltevan.widget.MySearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CategoryTable;
import unnamed.Category;
import unnamed.IndustryItemClickListener;
import unnamed.IndustryTab;
import unnamed.TitleBarHost;

public class IndustryActivity extends MyActivity {

	private SimpleAdapter itemAdapter;

	private MySearchView searchView;

	private ImageView searchButton;

	private ListView industryList;

	private List industries;

	/**
	 * Queries with a null filter and closes the table before mapping. Each row map also carries
	 * the category "id"; it is not in getItemKeys, so it travels with the row data without being
	 * shown.
	 */
	private List loadIndustries() {
		List industries = new ArrayList();
		CategoryTable ct = new CategoryTable(this.getApplicationContext());
		List categories = ct.queryCategories(null);
		ct.close();
		int size = categories.size();
		for (int i = 0; i < size; i++) {
			Category category = (Category) categories.get(i);
			Map ci = new HashMap();
			ci.put("arrow", R.drawable.arrow2);
			ci.put("id", category.getCategoryId());
			ci.put("title", category.getCategoryName());
			industries.add(ci);
		}
		return industries;
	}

	/**
	 * Returns the same list the adapter shows, so a position from a row click indexes the matching
	 * category map.
	 */
	public static List getIndustries(IndustryActivity a) {
		return a.industries;
	}

	public static void start(Context fromContext) {
		Intent intent = new Intent(fromContext, IndustryActivity.class);
		fromContext.startActivity(intent);
	}

	/**
	 * Same order as getItemViewIds: "arrow" binds to iv_arrow and "title" binds to tv_title.
	 */
	private String[] getItemKeys() {
		return new String[] { "arrow", "title" };
	}

	private int[] getItemViewIds() {
		return new int[] { R.id.iv_arrow, R.id.tv_title };
	}

	@Override
	protected int getWindowFeature() {
		return Window.FEATURE_CUSTOM_TITLE;
	}

	@Override
	protected TitleBarHost createPresenter() {
		return new IndustryTab(this, this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.industry;
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first; this override adds only the search button.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_search: {
			this.searchView.submitSearch();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.searchButton = (ImageView) this.findViewById(R.id.iv_search);
		this.industryList = (ListView) this.findViewById(R.id.lv_industry);
		String[] keys = this.getItemKeys();
		int[] viewIds = this.getItemViewIds();
		this.industries = this.loadIndustries();
		this.itemAdapter = new SimpleAdapter(this, this.industries,
				R.layout.list_industry, keys, viewIds);
		this.searchView = new MySearchView(this);
		this.searchView.init(R.id.et_search);
		this.searchButton.setOnClickListener(this);
		this.industryList.setAdapter(this.itemAdapter);
		this.industryList
				.setOnItemClickListener(new IndustryItemClickListener(this));
	}

}
