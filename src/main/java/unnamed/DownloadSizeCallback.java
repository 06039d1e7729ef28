/*
 * Turns the update request's reply into a message for the download thread's handler. The limit
 * goes in arg1 of message 0, where a nonzero value replaces the language id, and a removal sends
 * failure message -1.
 */
package unnamed;

import android.os.Message;

final class DownloadSizeCallback implements ItemCallback {
    private LanguageDownloadThread owner;

    DownloadSizeCallback(LanguageDownloadThread owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemAdded(BaseResponse response) {
        int limit = ((GetProfileResponse) response).getLimit();
        Message message = this.owner.handler.obtainMessage(0);
        message.arg1 = limit;
        this.owner.handler.sendMessage(message);
    }

    @Override
    public final void onItemRemoved(BaseResponse baseResponse) {
        this.owner.handler.sendEmptyMessage(-1);
    }
}
