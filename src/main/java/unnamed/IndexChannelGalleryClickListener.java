/*
 * Opens the link behind a clicked image in the index channel gallery. The adapter item at the
 * clicked position is a KeyValueHolder, and its value is passed to AppUtils.openUrl with the
 * activity.
 */
package unnamed;

import com.eltevan.activity.IndexChannelActivity;
import com.eltevan.widget.FlashGallery;

public class IndexChannelGalleryClickListener extends FlashGallery.OnItemClickedListener {

    final IndexChannelActivity indexChannelActivity;

    public IndexChannelGalleryClickListener(IndexChannelActivity indexChannelActivity) {
        this.indexChannelActivity = indexChannelActivity;
    }

    @Override
    public void onItemClicked(int position) {
        ImageGalleryAdapter adapter = IndexChannelActivity.getGalleryAdapter(indexChannelActivity);
        KeyValueHolder keyValueHolder = (KeyValueHolder) adapter.getItem(position);
        AppUtils.openUrl(keyValueHolder.getValue(), indexChannelActivity);
    }
}
