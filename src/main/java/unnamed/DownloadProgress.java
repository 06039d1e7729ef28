package unnamed;

import android.app.ProgressDialog;

/**
 * Shows a download's progress in its dialog, in bytes.
 */
final class DownloadProgress {
    private final ProgressDialog dialog;

    DownloadProgress(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * A length of -1 (unknown) leaves the dialog's maximum unchanged.
     */
    final void setTotal(int total) {
        if (total > 0) {
            dialog.setMax(total);
        }
    }

    final void setDone(int done) {
        dialog.setProgress(done);
    }
}
