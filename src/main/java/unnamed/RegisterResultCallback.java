/*
 * Finishes a registration request started from RegisterForm. Both outcomes dismiss the dialog
 * passed in and, if the form has a register callback, report the result to it. Success reports
 * true before hiding the soft keyboard. Failure first shows a message dialog built from
 * ErrorMessages.getMessage and then reports false.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.telbevio.sdk.ui.RegisterForm;

public final class RegisterResultCallback implements ItemCallback {
	private RegisterForm form;
	private Dialog dialog;

	public RegisterResultCallback(RegisterForm form, Dialog dialog) {
		this.form = form;
		this.dialog = dialog;
	}

	@Override
	public final void onItemAdded(BaseResponse response) {
		this.dialog.dismiss();
		if (RegisterForm.getRegisterCallback(form) != null) {
			RegisterForm.getRegisterCallback(form).onResult(true);
		}
		InputMethodManager imm = (InputMethodManager) form.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags of 0 hide the keyboard however it was opened, using the form's window token.
		imm.hideSoftInputFromWindow(form.getApplicationWindowToken(), 0);
	}

	@Override
	public final void onItemRemoved(BaseResponse response) {
		this.dialog.dismiss();
		// Combines the error code and server text in the form's context; ApkResourceReader builds
		// the dialog that displays it.
		final String errorMessage = ErrorMessages.getMessage(response.getErrorCode(), response.getErrorText(), form.getContext());
		Dialog errorDialog = ApkResourceReader.createMessageDialog(form.getContext(), errorMessage);
		errorDialog.show();
		if (RegisterForm.getRegisterCallback(form) != null) {
			RegisterForm.getRegisterCallback(form).onResult(false);
		}
	}
}
