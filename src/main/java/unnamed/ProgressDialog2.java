/*
 * A dialog built only through create, which applies the TransparentDialogTheme style and the
 * progress layout, looked up by name.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

public final class ProgressDialog2 extends Dialog {
	private ProgressDialog2(Context context, int theme) {
		super(context, theme);
	}

	public static ProgressDialog2 create(Context context) {
		final ProgressDialog2 progressDialog = new ProgressDialog2(context,
				ApkResourceReader.getResourceId(context, "style", "TransparentDialogTheme"));
		progressDialog.setContentView(ApkResourceReader.getResourceId(context, "layout", "progress"));
		// The dialog is already showing when it is returned, so callers such as
		// LoginResultCallback only dismiss it.
		progressDialog.show();
		return progressDialog;
	}
}
