/*
 * Binds coupon maps to list_coupons rows in the same way as the other ListBaseAdapter subclasses,
 * with view holders on row tags and pictures taken from BitmapCache or loaded by
 * ListImageLoadTask. It also shows a flag image on each row whose couponId appears in the
 * selected-id list of the attached CouponListView. The list view therefore has to be a
 * CouponListView that is set through setListView before rows are drawn.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.R;
import com.eltevan.widget.CouponListView;

import java.util.List;
import java.util.WeakHashMap;

public class CouponListAdapter extends ListBaseAdapter {

	public CouponListAdapter(Activity parent) {
		super(parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_coupons, null); 
			holder = new CouponViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.title = (TextView) convertView.findViewById(R.id.tv_coupon_title);
			holder.expireDate = (TextView) convertView.findViewById(R.id.tv_expire_date);
			holder.flag = (ImageView) convertView.findViewById(R.id.iv_flag);
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}
		
		// Reads couponId, resid, couponName and expireDate. couponId is not displayed and is only
		// used to decide the flag.
		@SuppressWarnings("unchecked")
	    WeakHashMap<String, String> m = (WeakHashMap<String, String>) list.get(position);
		String couponId = m.get("couponId");
		String resid = m.get("resid");
		String couponName = m.get("couponName");
		String expireDate = m.get("expireDate");
		
		// load text
		holder.title.setText(couponName);
		holder.expireDate.setText(expireDate);
		
		// load pic
		final String url = UrlUtils.getThumbnailUrl(resid, activity);
		BitmapCache cache = BitmapCache.getInstance();
		if (cache.contains(url)) {
			holder.pic.setImageBitmap(cache.get(url));
		} else {
			holder.pic.setImageResource(R.drawable.loading);
			new ListImageLoadTask(activity).execute(
					url,
					Integer.valueOf(position),
					this.getListView(),
					Integer.valueOf(R.id.iv_pic));
		}
		
		// set flag
		CouponListView clv = (CouponListView) getListView();
		// The cast fails if the list view set through setListView is not a CouponListView. If no
		// list view was set, getSelectedIds fails on null.
		List<String> cids = clv.getSelectedIds();
		// The flag is set both ways because a recycled row keeps its earlier visibility. INVISIBLE
		// keeps the flag's space, so rows line up whether or not they are selected. For example,
		// with selected ids ["12","30"] and couponId "30", indexOf returns 1 and the flag shows. A
		// null selection list flags no row.
		if(cids != null && cids.indexOf(couponId) != -1) {
			holder.flag.setVisibility(View.VISIBLE);
		} else {
			holder.flag.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
 
}
