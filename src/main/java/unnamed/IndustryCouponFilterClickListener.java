/*
 * Opens the coupon filter page for the current industry. It reads the district spinner's selected
 * position, maps it to a district id through the activity's id list, and passes that id as diId
 * along with the category id as c1Id.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.eltevan.activity.CouponFilterActivity;
import com.eltevan.activity.IndustryCouponActivity;

public class IndustryCouponFilterClickListener implements View.OnClickListener {

    final IndustryCouponActivity industryCouponActivity;

    public IndustryCouponFilterClickListener(IndustryCouponActivity industryCouponActivity) {
        this.industryCouponActivity = industryCouponActivity;
    }

    @Override
    public void onClick(View view) {
        // The spinner positions must line up with the district id list, index for index.
        int i = IndustryCouponActivity.getDistrictSpinner(industryCouponActivity).getSelectedItemPosition();
        String did = (String) IndustryCouponActivity.getDistrictIds(industryCouponActivity).get(i);
        Bundle bundle = new Bundle();
        bundle.putString("c1Id",
                IndustryCouponActivity.getCategoryId(industryCouponActivity));
        bundle.putString("diId", did);
        CouponFilterActivity.start(industryCouponActivity, bundle);
    }

}
