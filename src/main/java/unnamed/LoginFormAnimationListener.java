package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.telbevio.sdk.ui.LoginForm;

/**
 * Hides the form once its slide-out ends.
 */
public final class LoginFormAnimationListener implements Animation.AnimationListener {

    private LoginForm form;

    public LoginFormAnimationListener(LoginForm form) {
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
