/*
 * Click handler that slides the flyer up out of view. A 500 ms translation moves it from its place
 * to one full height above, and the end listener built with this listener handles what follows.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.telbevio.sdk.ui.Flyer;

public final class FlyerAnimateListener implements View.OnClickListener {
    Flyer flyer;

    public FlyerAnimateListener(Flyer flyer) {
        this.flyer = flyer;
    }

    @Override
    public final void onClick(final View v)
    {
        // do animation
        final AnimationSet set = new AnimationSet(true);
        // The Y values 0 to -1 are relative to the view itself, so a flyer 200 px tall moves up
        // 200 px.
        final Animation hide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        hide.setDuration(500); // 500ms
        // -1 is Animation.ZORDER_BOTTOM, so the flyer is drawn beneath other content while it
        // moves.
        hide.setZAdjustment(-1);
        set.addAnimation(hide);
        set.setAnimationListener(new FlyerAnimationEndListener(this));
        flyer.startAnimation(set);
    }
}
