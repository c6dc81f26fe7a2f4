/*
 * Caches the three text views of one configure list row, so getView does not look them up again
 * for a recycled row.
 */
package unnamed;

import android.widget.TextView;

class ConfigureItemHolder {
    TextView titleView;
    TextView descView;
    TextView distanceView;
}
