/*
 * Shows text-only rows from the list_sign_in_live layout. Each row displays the map's type and
 * title values, and the two views are kept in a SignInLiveViewHolder on the row's tag.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevan.R;

import java.util.WeakHashMap;

public class SignInLiveAdapter extends ListBaseAdapter {

	public SignInLiveAdapter(Activity parent) {
		super(parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SignInLiveViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_sign_in_live, null);

			holder = new SignInLiveViewHolder();
			holder.type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (SignInLiveViewHolder) convertView.getTag();
		}

		// Only the type and title keys are read; the list must hold a WeakHashMap of strings at
		// each position.
		@SuppressWarnings("unchecked")
	    WeakHashMap<String, String> m = (WeakHashMap<String, String>) list.get(position);
		
		String type = m.get("type");
		String title = m.get("title");
		
        holder.type.setText(type);
        holder.title.setText(title);
		return convertView;
	}

}
