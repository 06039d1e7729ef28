/*
 * Relays the outcome of the language pack path request to the download thread's handler. A
 * response becomes message 1, with the download path in obj, and a removal becomes failure message
 * -1.
 */
package unnamed;

import android.os.Message;

final class DownloadPathCallback implements ItemCallback {
    private LanguageDownloadThread owner;

    DownloadPathCallback(LanguageDownloadThread owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemAdded(BaseResponse networkResponse) {
        String path = ((LimitResponse)networkResponse).getPath();
        Message message = this.owner.handler.obtainMessage(1);
        message.obj = path;
        this.owner.handler.sendMessage(message);
    }

    @Override
    public final void onItemRemoved(BaseResponse baseResponse) {
        this.owner.handler.sendEmptyMessage(-1);
    }
}
