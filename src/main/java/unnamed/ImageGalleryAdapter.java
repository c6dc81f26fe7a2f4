/*
 * Serves gallery ImageViews for a list of KeyValueHolder items whose key is an image URL. Each
 * view is tagged with the URL it shows now. A cached bitmap is set at once; otherwise an animated
 * loading drawable plays while an ImageLoadTask fetches the image. The task's result is applied
 * only if the view's tag still equals its URL, so a reused view is never overwritten with an
 * earlier item's picture.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eltevan.R;

import java.util.List;

public class ImageGalleryAdapter extends BaseAdapter {
	private List items;
	private Context context;

	public ImageGalleryAdapter(List items, Context context, boolean selectable) {
		this.context = context;
		this.items = items;
		
		if(selectable) {
			TypedArray a = context.obtainStyledAttributes(GalleryStyleable.galleryItemBackgroundAttrs);
			a.recycle();
		}
	}

	@Override
	public int getCount() {
		// A null item list gives an empty gallery; getItem likewise returns null.
		return (items != null ? items.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (items != null ? items.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {  
		// convertView is reused as an ImageView, since every view this adapter hands out is one.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
		}

		if (items != null) {
			KeyValueHolder h = (KeyValueHolder) items.get(position);
			// A null entry returns the view unchanged, so a recycled view keeps whatever it showed
			// before.
			if (h != null) {
				final String url = h.getKey();
				// The view shows this url now; a load started for its earlier item finds another tag.
				imageView.setTag(url);
					
				// 1.try to get bitmap from cache
				BitmapCache cache = BitmapCache.getInstance();
				if (cache.contains(url)) {
					imageView.setImageBitmap(cache.get(url));
				} else {
					// 2.set default bitmap 
					imageView.setImageResource(R.drawable.loading);
					// This cast needs R.drawable.loading to be an animation drawable; any other
					// drawable throws ClassCastException here.
					AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();
					//不能直接调用,需要等待窗口加载完成
					imageView.getViewTreeObserver().addOnPreDrawListener(
	        				new GalleryAnimationStartListener(this, frameAnimation));
					
					final ImageView view = imageView;
					ImageLoadTask task = new ImageLoadTask(context) {
						@Override
						protected void onPostExecute(Object o) {
							// For example, a view is bound to URL A and then rebound to URL B
							// before A's load ends; A's task then finds tag B and drops its
							// result.
							if (url.equals(view.getTag())) {
								super.onPostExecute(o);
							}
						}
					};
					Object[] params = new Object[] { 
							url, 
							imageView,
							Integer.valueOf(R.drawable.loading)	};
					task.execute(params);
				}
			}
		}
		return imageView;
	}
   
}
