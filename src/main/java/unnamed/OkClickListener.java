package unnamed;

import android.content.DialogInterface;

/**
 * Closes a message dialog.
 */
final class OkClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
