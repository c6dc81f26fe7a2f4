/*
 * Opens the coupon list for a tapped industry. The activity's industry list holds one map per row
 * with id and title, and these are sent on as c1Id and industry.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eltevan.activity.IndustryActivity;
import com.eltevan.activity.IndustryCouponActivity;

import java.util.Map;

public class IndustryItemClickListener implements AdapterView.OnItemClickListener {

    final IndustryActivity industryActivity;

    public IndustryItemClickListener(IndustryActivity industryActivity) {
        this.industryActivity = industryActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing happens before the industry list is loaded, or when the tapped row's map has no
        // id.
        if (IndustryActivity.getIndustries(industryActivity) != null) {
            // The row position indexes straight into the industry list.
            Map<String, String> industry = (Map<String, String>) IndustryActivity.getIndustries(industryActivity).get(position);
            String cid = industry.get("id");
            String title = industry.get("title");
            if (cid != null) {
                Bundle bundle = new Bundle();
                bundle.putString("c1Id", cid);
                bundle.putString("industry", title);
                IndustryCouponActivity.start(industryActivity, bundle);
            }
        }
    }

}
