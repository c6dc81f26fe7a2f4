/*
 * A SimpleAdapter whose row count is set by the caller instead of being taken from the data, and
 * whose image slots load thumbnails in the background. count starts at 0, so the list shows
 * nothing until setCount is called. A count above the data size lets the list ask for positions
 * the data does not hold.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.eltevan.R;

import java.util.List;

/**
 * 可以实现返回计数
 * 
 */
public class CountedSimpleAdapter extends SimpleAdapter {
	int count;

	private Context context;

	public CountedSimpleAdapter(Context context, List data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.context = context;
		count = 0;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Null or empty values leave the ImageView as it was. Otherwise the value becomes a thumbnail
	 * URL, and ImageLoadTask is given the view and pic_default to load into.
	 */
	@Override
	public void setViewImage(ImageView v, String value) {
		// 如果是有效的请求,先设置为loading显示
		if (value != null && value.length() >= 1) {
			v.setImageResource(R.drawable.loading);

			final String url = UrlUtils.getThumbnailUrl(value, context);
			ImageLoadTask task = new ImageLoadTask(context);
			Object[] params = new Object[] { 
					url, 
					v,
					Integer.valueOf(R.drawable.pic_default)	};
			task.execute(params);
		}
	}
}
