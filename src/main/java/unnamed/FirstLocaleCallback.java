/*
 * Handles the reply to the first locale lookup for the selector thread. A limit of 1, the id
 * LocaleLoader uses as its default, or a removed item moves on to the second request (message 2).
 * Any other limit goes in arg1 of message 0, which loads that locale.
 */
package unnamed;

import android.os.Message;

final class FirstLocaleCallback implements ItemCallback {
    private LocaleSelectorThread owner;

    FirstLocaleCallback(LocaleSelectorThread owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemAdded(BaseResponse response) {
        int limit = ((SizeLimitResponse) response).getLimit();
        if (limit == 1) {
            this.owner.handler.sendEmptyMessage(2);
        } else {
            Message message = this.owner.handler.obtainMessage(0, limit, 0);
            this.owner.handler.sendMessage(message);
        }
    }

    @Override
    public final void onItemRemoved(BaseResponse networkResponse) {
        this.owner.handler.sendEmptyMessage(2);
    }
}
