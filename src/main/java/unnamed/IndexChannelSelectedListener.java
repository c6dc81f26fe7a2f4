/*
 * Forwards each index the index channel gallery selects to IndexChannelActivity.selectPointOf, so
 * the activity can mark the point that matches that index.
 */
package unnamed;

import com.eltevan.activity.IndexChannelActivity;
import com.eltevan.widget.FlashGallery;

public class IndexChannelSelectedListener extends FlashGallery.OnItemSelectedListener {

    final IndexChannelActivity indexChannelActivity;

    public IndexChannelSelectedListener(IndexChannelActivity indexChannelActivity) {
        this.indexChannelActivity = indexChannelActivity;
    }

    @Override
    public void onItemSelected(int index) {
        IndexChannelActivity.selectPointOf(indexChannelActivity, index);
    }

}
