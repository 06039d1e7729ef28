/*
 * Login callback for FlyerHandler. Success posts the empty message 16 so the saved offer is
 * requested, and failure posts -1 with the response to show the error.
 */
package unnamed;

final class FlyerStartCallback implements ItemCallback
{
    private FlyerHandler handler = null;

    FlyerStartCallback(final FlyerHandler handler)
    {
        super();
        this.handler = handler;
    }

    @Override
    public final void onItemAdded(final BaseResponse data)
    {
        handler.sendEmptyMessage(16);
    }

    @Override
    public final void onItemRemoved(final BaseResponse data)
    {
        handler.sendMessage(handler.obtainMessage(-1, data));
    }
}
