/*
 * Dialog button handler that cancels the dialog and, if a callback was given, reports
 * Boolean.FALSE to it.
 */
package unnamed;

import android.content.DialogInterface;

import com.telbevio.sdk.activity.AbstractActivity;

public final class NegativeClickListener implements DialogInterface.OnClickListener {

    private final ResultCallback callback;

    public NegativeClickListener( AbstractActivity activity, ResultCallback callback ) {
        this.callback = callback;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which ) {
        // Cancelling first means the dialog is already dismissed when the callback runs; with a
        // null callback only the cancel happens.
        dialog.cancel();
        if ( callback != null ) {
            callback.onResult( Boolean.FALSE );
        }
    }
}
