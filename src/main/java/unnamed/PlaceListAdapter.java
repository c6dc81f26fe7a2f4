/*
 * Shows text-only rows from the list_place layout. Each row displays the map's placeName value
 * next to an arrow image. The views are looked up once per inflated row and kept in a
 * PlaceViewHolder on the row's tag.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.R;

import java.util.WeakHashMap;

public class PlaceListAdapter extends ListBaseAdapter {

	public PlaceListAdapter(Activity parent) {
		super(parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlaceViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_place, null);

			holder = new PlaceViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			convertView.setTag(holder);
		} else {
			holder = (PlaceViewHolder) convertView.getTag();
		}

		// Only the placeName key is read; a missing key leaves the title empty rather than
		// failing.
		@SuppressWarnings("unchecked")
	    WeakHashMap<String, String> m = (WeakHashMap<String, String>) list.get(position);
		String title = m.get("placeName");
		holder.title.setText(title);
		// The arrow is set as a background on every bind, so every row, including a recycled one,
		// shows the same arrow2 drawable.
		holder.arrow.setBackgroundResource(R.drawable.arrow2);
  
		return convertView;
	}

}
