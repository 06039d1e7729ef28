/*
 * On click, hides the register form through its hide method.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.ui.RegisterForm;

public final class RegisterFormCloseListener implements View.OnClickListener {
	private RegisterForm form;

	public RegisterFormCloseListener(RegisterForm form) {
		this.form = form;
	}

	@Override
	public final void onClick(View view) {
		this.form.hide();
	}
}
