package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a view (the login or the register form, or the flyer) once its slide-out ends.
 */
public class LoginFormAnimationListener implements Animation.AnimationListener {

    private View form;

    public LoginFormAnimationListener(View form) {
        this.form = form;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        form.setVisibility(View.GONE);
    }
}
