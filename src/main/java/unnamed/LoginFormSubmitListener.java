/*
 * On click, delegates to the static LoginForm.requestStatus for the held form.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.ui.LoginForm;

public final class LoginFormSubmitListener implements View.OnClickListener {
	private LoginForm form;

	public LoginFormSubmitListener(LoginForm form) {
		this.form = form;
	}

	@Override
	public final void onClick(View view) {
		LoginForm.requestStatus(form);
	}
}
