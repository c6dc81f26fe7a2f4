/*
 * Binds store rows with a sign-in button to list_sign_in_with_button, taking the map keys from
 * getFieldNames so that subclasses can read differently named data. View lookups are kept in a
 * SignInStoreViewHolder on each row's tag. Pictures come from BitmapCache or are loaded by
 * ListImageLoadTask. Each bind attaches a new SignInStoreClickListener for the row's position.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.R;

import java.util.WeakHashMap;

public abstract class SignInStoreBaseAdapter extends ListBaseAdapter {

	public SignInStoreBaseAdapter(Activity parent) {
		super(parent);
	}

	/**
	 * The returned array must hold at least four keys in this order: picture id, store name,
	 * address, sign-in count. A shorter array throws ArrayIndexOutOfBoundsException in getView.
	 */
	protected abstract String[] getFieldNames();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SignInStoreViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_sign_in_with_button, null);

			holder = new SignInStoreViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.storeName = (TextView) convertView
					.findViewById(R.id.tv_store_name);
			holder.addr = (TextView) convertView
					.findViewById(R.id.tv_store_addr);
			holder.signInCount = (TextView) convertView
					.findViewById(R.id.tv_sign_in_count);
			holder.signInButton = (ImageView) convertView
					.findViewById(R.id.iv_sign_in);

			convertView.setTag(holder);
		} else {
			holder = (SignInStoreViewHolder) convertView.getTag();
		}

		@SuppressWarnings("unchecked")
		WeakHashMap<String, String> m = (WeakHashMap<String, String>) list
				.get(position);

		// The four keys are looked up by index on each call, so a subclass could return a
		// different array per call; SignInStoreAdapter always returns FIELD_NAMES.
		String resid = m.get(getFieldNames()[0]);
		String storeName = m.get(getFieldNames()[1]);
		String addr = m.get(getFieldNames()[2]);
		String signInCount = m.get(getFieldNames()[3]);

		holder.pic.setImageResource(R.drawable.loading);
		holder.storeName.setText(storeName);
		holder.addr.setText(addr);
		holder.signInCount.setText(signInCount);
		// A new listener per bind keeps a recycled row's button tied to its current position.
		holder.signInButton.setOnClickListener(new SignInStoreClickListener(
				this, position));

		// load pic
		final String url = UrlUtils.getThumbnailUrl(resid, activity);
		BitmapCache cache = BitmapCache.getInstance();
		if (cache.contains(url)) {
			holder.pic.setImageBitmap(cache.get(url));
		} else {
			holder.pic.setImageResource(R.drawable.loading);
			new ListImageLoadTask(activity).execute(url, Integer
					.valueOf(position), this.getListView(), Integer
					.valueOf(R.id.iv_pic));
		}

		return convertView;
	}
}
