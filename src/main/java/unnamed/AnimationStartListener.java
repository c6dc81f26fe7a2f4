/*
 * Starts the given AnimationDrawable each time the view tree is about to draw. onPreDraw returns
 * true, so the pending draw still goes ahead, and start() is called again on every pre-draw while
 * this listener stays registered.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

import com.eltevan.activity.SignInActivity;

public class AnimationStartListener implements ViewTreeObserver.OnPreDrawListener {

    final SignInActivity signInActivity;

    final AnimationDrawable animationDrawable;

    public AnimationStartListener(SignInActivity signInActivity, AnimationDrawable animationDrawable) {
        this.signInActivity = signInActivity;
        this.animationDrawable = animationDrawable;
    }

    @Override
    public boolean onPreDraw() {
        animationDrawable.start();
        return true;
    }
}
