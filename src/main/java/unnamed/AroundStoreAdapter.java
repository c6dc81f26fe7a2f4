/*
 * Turns each entry of the inherited list, a WeakHashMap of strings, into a row of the
 * list_around_store layout. View lookups are done once per inflated row and kept in an
 * AroundStoreViewHolder on the row's tag, so recycled rows skip findViewById. The text fields are
 * set straight from the map, and the coupon count is parsed as HTML. The picture comes from the
 * shared BitmapCache when that cache holds the URL; otherwise a loading drawable shows while a
 * ListImageLoadTask fetches it.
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

public class AroundStoreAdapter extends ListBaseAdapter {

	public AroundStoreAdapter(Activity parent) {
		super(parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AroundStoreViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_around_store, null);

			holder = new AroundStoreViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.storeName = (TextView) convertView.findViewById(R.id.tv_store);
			holder.info = (TextView) convertView.findViewById(R.id.tv_some_info);
			holder.around = (TextView) convertView.findViewById(R.id.tv_around);
			holder.couponNum = (TextView) convertView.findViewById(R.id.tv_coupon_num);
			convertView.setTag(holder);
		} else {
			holder = (AroundStoreViewHolder) convertView.getTag();
		}

		// The list must already be set and hold a map at this position, or the get or the cast
		// fails; the keys read are resid, couponNum, storeName, couponName and distance.
		@SuppressWarnings("unchecked")
	    WeakHashMap<String, String> m = (WeakHashMap<String, String>) list.get(position);
		String resid = m.get("resid");
		String couponNum = m.get("couponNum");
		String storeName = m.get("storeName");
		String couponName = m.get("couponName");
		String distance = m.get("distance");

		holder.info.setText(couponName);
		holder.around.setText(distance);
		holder.storeName.setText(storeName);
		// couponNum may carry markup, so it is rendered through Html.fromHtml rather than set as
		// plain text.
		holder.couponNum.setText(Html.fromHtml(couponNum));
		
		// load pic
		final String url = UrlUtils.getThumbnailUrl(resid, activity);
		BitmapCache cache = BitmapCache.getInstance();
		if (cache.contains(url)) {
			holder.pic.setImageBitmap(cache.get(url));
		} else {
			holder.pic.setImageResource(R.drawable.loading);
			// Unlike CountedSimpleAdapter, the task gets the row position, the list view from
			// setListView and the picture's view id instead of the ImageView itself; getListView
			// returns null unless setListView was called first.
			new ListImageLoadTask(activity).execute(
					url,
					Integer.valueOf(position),
					this.getListView(),
					R.id.iv_pic);
		}

		return convertView;
	}

}
