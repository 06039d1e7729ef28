package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.telbevio.sdk.ui.RegisterForm;

/**
 * Hides the form once its slide-out ends.
 */
public final class RegisterAnimationListener implements Animation.AnimationListener {

    private RegisterForm form;

    public RegisterAnimationListener(RegisterForm form) {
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
