/*
 * Drives the language pack download as a state machine on the download thread's looper. Message 0
 * checks the cache and asks for the pack path, 1 starts the file download, 2 records the new
 * locale and reports success, -1 reports failure, and 3 first asks for the language id. Cases 2
 * and -1 end by dismissing the progress dialog and quitting the looper, so each run ends after a
 * single reply.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Used to handle all dispatched messages
 */
final class LanguageLoaderHandler extends Handler {
    private LanguageDownloadThread owner;

    LanguageLoaderHandler(LanguageDownloadThread owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                // Only the reply to the update request carries an id in arg1; an empty message 0
                // keeps the id the thread was created with.
                if (message.arg1 != 0) {
                    this.owner.languageId = message.arg1;
                }
                if (LocaleLoader.getInstance().isLocaleCached(this.owner.languageId)) {
                    this.owner.handler.sendEmptyMessage(2);
                    return;
                }
                Context context = this.owner.context;
                this.owner.progressDialog = new ProgressDialog(context);
                // Style 1 is the horizontal bar that shows download progress; the dialog is shown
                // only when the context is an Activity.
                this.owner.progressDialog.setProgressStyle(1);
                this.owner.progressDialog.setMessage(context.getText(ApkResourceReader.getResourceId(context, "string", "dialog_downloading_language_pack")));
                if (context instanceof Activity) {
                    this.owner.progressDialog.show();
                }
                LimitRequest limitRequest = new LimitRequest();
                limitRequest.setLimit(this.owner.languageId);
                limitRequest.addListener(new DownloadPathCallback(this.owner));
                RequestManager.getInstance(this.owner.context).sendRequest(limitRequest);
                break;
            }
            case 1: {
                String path = (String) message.obj;
                // The pack is written to the locale file in storage; for id 7 that is the storage
                // path plus locale.7.zip.
                new DownloadThread(this.owner, path, LocaleLoader.getInstance().getLocaleFile(this.owner.languageId)).start();
                break;
            }
            case 2: {
                LocaleLoader.getInstance().saveLocaleId(this.owner.languageId);
                this.owner.replyMessage.arg1 = 0;
                this.owner.replyMessage.sendToTarget();
            }
            // Case 2 falls through into this block; the what check stops the failure reply from
            // following the success reply, while the cleanup still runs for both.
            case -1: {
                if (message.what == -1) {
                    this.owner.replyMessage.arg1 = -1;
                    this.owner.replyMessage.sendToTarget();
                }
                if (this.owner.progressDialog != null) {
                    this.owner.progressDialog.dismiss();
                    this.owner.progressDialog = null;
                }
                this.owner.quit();
                break;
            }
            case 3: {
                UpdateRequest updateRequest = new UpdateRequest();
                updateRequest.addListener(new DownloadSizeCallback(this.owner));
                RequestManager.getInstance(this.owner.context).sendRequest(updateRequest);
                break;
            }
        }
    }
}
