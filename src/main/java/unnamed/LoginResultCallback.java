/*
 * Finishes a login request started from LoginForm. Both outcomes dismiss the progress dialog and,
 * if the form has a login callback, report the result to it. Success hides the soft keyboard
 * before reporting true. Failure shows a message dialog first and then reports false.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.telbevio.sdk.ui.LoginForm;

public final class LoginResultCallback implements ItemCallback {
	private LoginForm form;
	private final ProgressDialog2 dialog;

	public LoginResultCallback(LoginForm form, ProgressDialog2 dialog) {
		this.form = form;

		this.dialog = dialog;
	}

	@Override
	public final void onItemAdded(BaseResponse response) {
		this.dialog.dismiss();
		InputMethodManager imm = (InputMethodManager) form.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags of 0 hide the keyboard however it was opened; the form's window token identifies
		// the window.
		imm.hideSoftInputFromWindow(form.getApplicationWindowToken(), 0);
		if (LoginForm.getLoginCallback(form) != null) {
			LoginForm.getLoginCallback(form).onResult(true);
		}
	}

	@Override
	public final void onItemRemoved(BaseResponse response) {
		this.dialog.dismiss();
		// The text comes from ErrorMessages.getMessage for the code and server text, and the
		// dialog from ApkResourceReader.
		final String errorMessage = ErrorMessages.getMessage(response.getErrorCode(), response.getErrorText(), form.getContext());
		Dialog errorDialog = ApkResourceReader.createMessageDialog(form.getContext(), errorMessage);
		errorDialog.show();
		if (LoginForm.getLoginCallback(form) != null) {
			LoginForm.getLoginCallback(form).onResult(false);
		}
	}
}
