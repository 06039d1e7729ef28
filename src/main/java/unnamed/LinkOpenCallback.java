/*
 * Handles a link request from the login form: on success it opens the returned URL with an
 * ACTION_VIEW intent, and on failure it reports the error; both paths dismiss the progress dialog
 * first.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.telbevio.sdk.ui.LoginForm;

public final class LinkOpenCallback implements ItemCallback {
	private LoginForm form;
	private final ProgressDialog2 dialog;

	public LinkOpenCallback(LoginForm form, ProgressDialog2 dialog) {
		this.form = form;

		this.dialog = dialog;
	}

	@Override
	public final void onItemAdded(BaseResponse response) {
		LinkResponse linkResponse = (LinkResponse) response;
		Intent intent = new Intent("android.intent.action.VIEW");
		// Uri.parse does not validate the text; if no installed app handles the result,
		// startActivity throws ActivityNotFoundException.
		intent.setData(Uri.parse(linkResponse.getUrl()));
		this.dialog.dismiss();
		form.getContext().startActivity(intent);
	}

	@Override
	public final void onItemRemoved(BaseResponse response) {
		this.dialog.dismiss();
		ErrorMessages.showError(response.getErrorCode(), response.getErrorText(), form.getContext());
	}
}
