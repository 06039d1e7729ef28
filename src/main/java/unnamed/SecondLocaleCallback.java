/*
 * Handles the reply to the second locale lookup for the selector thread. A limit of 1,
 * LocaleLoader's default locale id, or a removed item sends 3, which ends selection. Any other
 * limit goes in arg1 of message 0, which loads that locale.
 */
package unnamed;

import android.os.Message;

final class SecondLocaleCallback implements ItemCallback {
    private LocaleSelectorThread owner;

    SecondLocaleCallback(LocaleSelectorThread owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemAdded(BaseResponse response) {
        int limit = ((RateLimitResponse) response).getLimit();
        if (limit == 1) {
            this.owner.handler.sendEmptyMessage(3);
        } else {
            Message message = this.owner.handler.obtainMessage(0, limit, 0);
            this.owner.handler.sendMessage(message);
        }
    }

    @Override
    public final void onItemRemoved(BaseResponse baseResponse) {
        this.owner.handler.sendEmptyMessage(3);
    }
}
