/*
 * Clears the focused item on the map overlay whenever a move event arrives. It returns false for
 * every event, so the touch is never consumed and the view still handles it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.eltevan.activity.MyMapActivity;

public class MyMapTouchListener implements View.OnTouchListener {

    final MyMapActivity myMapActivity;

    public MyMapTouchListener(MyMapActivity myMapActivity) {
        this.myMapActivity = myMapActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            MyMapActivity.getItemOverlay(myMapActivity).setFocus(null);
        }
        return false;
    }

}
