/*
 * Caches the five views of one list_my_sign_in_with_button row for MySignInAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class MySignInViewHolder {
	ImageView pic;
	TextView storeName;
	TextView comment;
	TextView signInDate;
	ImageView signInButton;
}
