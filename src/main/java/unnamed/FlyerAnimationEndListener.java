package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the flyer once its slide-up ends.
 */
final class FlyerAnimationEndListener implements Animation.AnimationListener {

    private FlyerAnimateListener owner;

    FlyerAnimationEndListener(FlyerAnimateListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.flyer.setVisibility(View.GONE);
    }
}
