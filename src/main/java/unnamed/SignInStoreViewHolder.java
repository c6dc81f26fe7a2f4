/*
 * Caches the five views of one list_sign_in_with_button row for SignInStoreBaseAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class SignInStoreViewHolder {
	ImageView pic;
	TextView storeName;
	TextView signInCount;
	TextView addr; 
	ImageView signInButton;
}
