/*
 * Account request callback for FlyerHandler. Success posts what 18 with the response's offer id in
 * arg1, and failure posts what -1 with the response so its error is shown.
 */
package unnamed;

final class FlyerOfferCallback implements ItemCallback
{
    private FlyerHandler handler = null;

    FlyerOfferCallback(final FlyerHandler handler)
    {
        super();
        this.handler = handler;
    }

    @Override
    public final void onItemAdded(final BaseResponse data)
    {
        final AccountResponse response = (AccountResponse) data;
        handler.sendMessage(handler.obtainMessage(18, response.getOfferId(), 0));
    }

    @Override
    public final void onItemRemoved(final BaseResponse data)
    {
        handler.sendMessage(handler.obtainMessage(-1, data));
    }
}
