/*
 * Binds the rows of the configure list. Each row view is inflated once, its three text views are
 * cached in a ConfigureItemHolder stored as the view tag, and recycled views reuse that holder.
 * Row data comes from the inherited list, which holds one WeakHashMap per position with title,
 * desc and distance strings.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevan.R;

import java.util.WeakHashMap;

public class ConfigureListAdapter extends ListBaseAdapter {

    public ConfigureListAdapter(Activity mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        ConfigureItemHolder holder;
        // A null itemView means there is no row to recycle, so a row is inflated and its holder
        // built. Otherwise the holder set as the tag earlier is read back.
        if (itemView == null) {
            itemView = activity.getLayoutInflater().inflate(R.layout.list_configure, null);
            holder = new ConfigureItemHolder();
            holder.titleView = (TextView) itemView.findViewById(R.id.tv_distance_title);
            holder.descView = (TextView) itemView.findViewById(R.id.tv_distance_desc);
            holder.distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
            itemView.setTag(holder);
        } else {
            holder = (ConfigureItemHolder) itemView.getTag();
        }
        WeakHashMap<String, ?> map = (WeakHashMap<String, ?>) list.get(position);
        String title = (String) map.get("title");
        String desc = (String) map.get("desc");
        String distance = (String) map.get("distance");
        holder.titleView.setText(title);
        holder.descView.setText(desc);
        holder.distanceView.setText(distance);
        return itemView;
    }
}
