/*
 * Runs the language pack download on a looper thread whose state the handler and the callbacks
 * share through package-visible fields; onLooperPrepared picks the first step.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Downloads a language pack on its own looper thread
 */
final class LanguageDownloadThread extends HandlerThread {
    Handler handler;
    ProgressDialog progressDialog;
    Context context;
    /**
     * Message 11 from LocaleLoader; arg1 is set to 0 on success or -1 on failure before it is sent
     * back.
     */
    Message replyMessage;
    int languageId;

    public LanguageDownloadThread(Context context, int localeId, Message replyMessage) {
        super("new language " + localeId);
        this.context = context;
        this.languageId = localeId;
        this.replyMessage = replyMessage;
    }

    @Override
    protected final void onLooperPrepared() {
        handler = new LanguageLoaderHandler(this, getLooper());
        if (languageId > 0) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(3);
        }
    }
}
