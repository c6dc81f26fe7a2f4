/*
 * Handles taps on the sign-in button of any SignInStoreBaseAdapter row. It reads storeId from that
 * row's map. If no gid preference is stored, it saves a SignInActivity URL with the storeId
 * through AppUtils.saveNextUrl and opens the login page. Otherwise it starts SignInActivity at
 * once with storeId in a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.eltevan.R;
import com.eltevan.activity.SignInActivity;

import java.util.Map;

class SignInStoreClickListener implements View.OnClickListener {

	final SignInStoreBaseAdapter adapter;
	
	private int position;

	public SignInStoreClickListener(SignInStoreBaseAdapter adapter, int position) {
		this.adapter = adapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.iv_sign_in: //签到button
			 
			// The storeId key is fixed here and is not taken from getFieldNames, so every
			// subclass's maps must carry storeId under that name.
			Map item = (Map) adapter.list.get(position);
			String storeId = (String)item.get("storeId");
			 
			// if not sign in
			String gid = PreferenceStore.getString(
					adapter.activity.getApplicationContext(),
					"gid",
					null);
			if (gid == null) {
				// go to login page first
				String nextUrl = UrlUtils.buildUrl(
						"ccap://" + SignInActivity.class.getName(),
						-1,
						new String[]{"storeId"},
						new String[]{storeId});
				AppUtils.saveNextUrl(
						nextUrl,
						1200,
						adapter.activity,
						new NoOpResultCallback());
				AppUtils.openLoginPage(adapter.activity);
				
			} else {
				// sign in directly
				Bundle data = new Bundle();
				data.putString("storeId", storeId); 
				 
				SignInActivity.start(adapter.activity, data);
			}
			break;
		}
	}
}
