/*
 * Binds store search results to list_search_store rows, keeping view lookups in a
 * SearchStoreViewHolder on each row's tag. It fills the store name, phone and address, and renders
 * the coupon count as HTML. The picture comes from BitmapCache or is fetched by ListImageLoadTask
 * against the list view set through setListView.
 */
package unnamed;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.R;

import java.util.WeakHashMap;

public class SearchStoreAdapter extends ListBaseAdapter {

	public SearchStoreAdapter(Activity parent) { 
		super(parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchStoreViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_search_store, null);

			holder = new SearchStoreViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.storeName = (TextView) convertView.findViewById(R.id.tv_store);
			holder.couponNum = (TextView) convertView.findViewById(R.id.tv_coupon_num);
			// The layout ids tv_coupon and tv_some_info hold the phone number and the address in
			// this adapter.
			holder.phone = (TextView) convertView.findViewById(R.id.tv_coupon);
			holder.addr = (TextView) convertView.findViewById(R.id.tv_some_info);
			convertView.setTag(holder);
		} else {
			holder = (SearchStoreViewHolder) convertView.getTag();
		}

		// Keys read: resid, couponNum, storeName, addr and phone; every list entry must be such a
		// map.
		@SuppressWarnings("unchecked")
	    WeakHashMap<String, String> m = (WeakHashMap<String, String>) list.get(position);
		String resid = m.get("resid");
		String couponNum = m.get("couponNum");
		String storeName = m.get("storeName");
		String addr = m.get("addr");
		String phone = m.get("phone");
		
		// load text
		holder.storeName.setText(storeName);
		holder.couponNum.setText(Html.fromHtml(couponNum));
		holder.phone.setText(phone);
		holder.addr.setText(addr);

		// load pic
		final String url = UrlUtils.getThumbnailUrl(resid, activity);
		BitmapCache cache = BitmapCache.getInstance();
		if (cache.contains(url)) {
			holder.pic.setImageBitmap(cache.get(url));
		} else {
			holder.pic.setImageResource(R.drawable.loading);
			// The row position and the iv_pic id are passed instead of the ImageView itself;
			// getListView must not be null here.
			new ListImageLoadTask(activity).execute(
					url,
					Integer.valueOf(position),
					this.getListView(),
					R.id.iv_pic);
		}

		return convertView;
	}
}
