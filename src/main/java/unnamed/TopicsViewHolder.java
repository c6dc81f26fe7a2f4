/*
 * Caches the five views of one list_topics row for TopicsAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class TopicsViewHolder {
	ImageView pic;
	TextView topicTitle;
	TextView joinCount;
	TextView topicDesc; 
	TextView expireFlag;
}
