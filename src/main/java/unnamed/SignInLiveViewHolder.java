/*
 * Caches the type and title views of one list_sign_in_live row for SignInLiveAdapter.
 */
package unnamed;

import android.widget.TextView;

class SignInLiveViewHolder {
	TextView type;
	TextView title;
}
