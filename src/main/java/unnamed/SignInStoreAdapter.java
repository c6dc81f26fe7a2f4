/*
 * Supplies the map keys that SignInStoreBaseAdapter reads, by position: picture id, store name,
 * address and sign-in count.
 */
package unnamed;

import android.app.Activity;

public class SignInStoreAdapter extends SignInStoreBaseAdapter {

	/**
	 * Order matters: the base adapter reads indexes 0 to 3 as resid, store name, address and
	 * count.
	 */
	public static final String[] FIELD_NAMES = new String[]{
		"resid",
		"storeName",
		"addr",
		"totalCount"
	};

	public SignInStoreAdapter(Activity parent) {
		super(parent);
	}

	@Override
	protected String[] getFieldNames() {
		return FIELD_NAMES;
	}
}
