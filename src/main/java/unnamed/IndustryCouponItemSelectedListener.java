/*
 * Reacts to a district pick on the industry coupon page. It stores the chosen district id, resets
 * the coupon list and passes the district's display name to showErrorMessage.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.eltevan.activity.IndustryCouponActivity;

public class IndustryCouponItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final IndustryCouponActivity industryCouponActivity;

    public IndustryCouponItemSelectedListener(IndustryCouponActivity industryCouponActivity) {
        this.industryCouponActivity = industryCouponActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // While isActive reports true, the selection is ignored and no state changes.
        if (IndustryCouponActivity.isActive(industryCouponActivity)) {
            return;
        }

        // The adapter label and the district id are both read at the same position, so the two
        // lists must share the same order.
        String item = (String) IndustryCouponActivity.getDistrictAdapter(industryCouponActivity)
                .getItem(position);
        String did = (String) IndustryCouponActivity.getDistrictIds(industryCouponActivity).get(position);
        IndustryCouponActivity.setDistrictId(industryCouponActivity, did);
        industryCouponActivity.resetList();
        IndustryCouponActivity.showErrorMessage(industryCouponActivity, item);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //do nothing
    }

}
