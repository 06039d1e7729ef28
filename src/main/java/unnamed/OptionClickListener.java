/*
 * Forwards the clicked button or item value of a dialog to the result callback, then cancels the
 * dialog so it closes after any choice.
 */
package unnamed;

import android.content.DialogInterface;

import com.telbevio.sdk.activity.AbstractActivity;

public final class OptionClickListener implements DialogInterface.OnClickListener {
    private final ResultCallback target;

    public OptionClickListener(AbstractActivity activity, ResultCallback callback) {
        this.target = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int response) {
        this.target.onResult(response);
        dialog.cancel();
    }
}
