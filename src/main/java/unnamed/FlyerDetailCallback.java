/*
 * Turns the offer detail result into FlyerHandler messages. Success posts what 17 with the
 * CouponResponse, and failure posts what -1 with the response.
 */
package unnamed;

final class FlyerDetailCallback implements ItemCallback
{
    private FlyerHandler handler = null;

    FlyerDetailCallback(final FlyerHandler handler)
    {
        super();
        this.handler = handler;
    }

    @Override
    public final void onItemAdded(final BaseResponse data)
    {
        handler.sendMessage(handler.obtainMessage(17, (CouponResponse) data));
    }

    @Override
    public final void onItemRemoved(final BaseResponse data)
    {
        handler.sendMessage(handler.obtainMessage(-1, data));
    }
}
