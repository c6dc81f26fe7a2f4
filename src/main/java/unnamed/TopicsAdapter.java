/*
 * Binds topic maps to list_topics rows, keeping view lookups in a TopicsViewHolder on each row's
 * tag. It shows the title, the join count and the description, and shows an expiry marker only for
 * flagged topics. The logo comes from BitmapCache or is loaded by ListImageLoadTask, and its URL
 * is built from hdId.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.R;

import java.util.WeakHashMap;

public class TopicsAdapter extends ListBaseAdapter {

	public TopicsAdapter(Activity parent) {
		super(parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicsViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_topics, null);

			holder = new TopicsViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.topicTitle = (TextView) convertView.findViewById(R.id.tv_topic_title);
			holder.joinCount = (TextView) convertView.findViewById(R.id.tv_join_count);
			holder.topicDesc = (TextView) convertView.findViewById(R.id.tv_topic_desc);
			holder.expireFlag = (TextView) convertView.findViewById(R.id.tv_expire_flag);
			
			convertView.setTag(holder);
		} else {
			holder = (TopicsViewHolder) convertView.getTag();
		}

		@SuppressWarnings("unchecked")
	    WeakHashMap<String, String> m = (WeakHashMap<String, String>) list.get(position);
		
		String hdId = m.get("hdId");
		// The title shown comes from hdOrg and the description from hdDesc, not from keys named
		// after them.
		String topicTitle = m.get("hdOrg");
		String joinCount = m.get("joinCount");
		String topicDesc = m.get("hdDesc");
		String expireFlag = m.get("expireFlag");
		
		holder.topicTitle.setText(topicTitle);
		holder.joinCount.setText(joinCount);
		holder.topicDesc.setText(topicDesc);
		// Only the exact string "Y" shows the marker; null, "y" or any other value hides it. GONE
		// frees the marker's space, and the else branch resets recycled rows.
		if(expireFlag != null && expireFlag.equals("Y")) {
			holder.expireFlag.setVisibility(TextView.VISIBLE);
		} else {
			holder.expireFlag.setVisibility(TextView.GONE);
		}

		// load pic
		final String url = UrlUtils.getLogoUrl(hdId, activity);
		// This adapter uses getLogoUrl with hdId, while the other adapters use getThumbnailUrl
		// with resid.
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
