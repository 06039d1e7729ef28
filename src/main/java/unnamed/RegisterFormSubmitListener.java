/*
 * On click, delegates to the static RegisterForm.register for the held form.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.ui.RegisterForm;

public final class RegisterFormSubmitListener implements View.OnClickListener {
	private RegisterForm form;

	public RegisterFormSubmitListener(RegisterForm form) {
		this.form = form;
	}

	@Override
	public final void onClick(View view) {
		RegisterForm.register(form);
	}
}
