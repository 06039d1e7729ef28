/*
 * Forwards a tile click to the item's listener. The listener is read at click time, so one set
 * later still works, and null means nothing happens.
 */
package unnamed;

import android.view.View;

final class GameItemClickListener implements View.OnClickListener
{
    private GameItem item = null;

    GameItemClickListener(final GameItem item)
    {
        super();
        this.item = item;
    }

    @Override
    public final void onClick(final View v)
    {
        if (item.listener != null) {
            item.listener.onResult(item);
        }
    }
}
