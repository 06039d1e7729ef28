/*
 * On click, hides the login form through its hideForm method.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.ui.LoginForm;

public final class LoginFormCloseListener implements View.OnClickListener {
	private LoginForm form;

	public LoginFormCloseListener(LoginForm form) {
		this.form = form;
	}

	@Override
	public final void onClick(View view) {
		form.hideForm();
	}
}
