/*
 * Binds sign-in records to list_my_sign_in_with_button rows, keeping view lookups in a
 * MySignInViewHolder on each row's tag. It fills the store name, the comment and the sign-in date,
 * and loads the picture from BitmapCache or through a ListImageLoadTask. Each bind gives the row's
 * button a new SignInClickListener for that position, and at click time that listener reads
 * storeId from the same list entry.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.R;

import java.util.WeakHashMap;

public class MySignInAdapter extends ListBaseAdapter {

	public MySignInAdapter(Activity parent) {
		super(parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MySignInViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_my_sign_in_with_button, null);

			holder = new MySignInViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.storeName = (TextView) convertView.findViewById(R.id.tv_store_name);
			holder.comment = (TextView) convertView.findViewById(R.id.tv_store_comment);
			holder.signInDate = (TextView) convertView.findViewById(R.id.tv_sign_date);
			holder.signInButton = (ImageView) convertView.findViewById(R.id.iv_sign_in);
			
			convertView.setTag(holder);
		} else {
			holder = (MySignInViewHolder) convertView.getTag();
		}

		// Keys read here: resid, storeName, comment and signInDate; the click listener also needs
		// a storeId key in the same map.
		@SuppressWarnings("unchecked")
	    WeakHashMap<String, String> m = (WeakHashMap<String, String>) list.get(position);

		String resid = m.get("resid");
		String storeName = m.get("storeName");
		String comment = m.get("comment");
		String signInDate = m.get("signInDate");
 
		holder.pic.setImageResource(R.drawable.loading);
		holder.storeName.setText(storeName);
		holder.comment.setText(comment);
		holder.signInDate.setText(signInDate);
		// A new listener is attached on every bind because a recycled row moves to other
		// positions; reusing the old one would act on the earlier row.
		holder.signInButton.setOnClickListener(new SignInClickListener(this, position));
		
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

		return convertView;
	}
}
