/*
 * Runnable that refreshes the coupon's validity text. It formats the time left from the flyer's
 * coupon validity and sets the result on the coupon. formatTimeLeft also receives a message bound
 * to the flyer's handler, with the refresh task as its callback.
 */
package unnamed;

import android.os.Message;

import com.telbevio.sdk.ui.Flyer;

public final class FlyerValidateTask implements Runnable
{
    private Flyer flyer = null;

    public FlyerValidateTask(final Flyer flyer)
    {
        super();
        this.flyer = flyer;
    }

    @Override
    public final void run()
    {
        final Message message = Message.obtain(Flyer.getFlyerHandler(flyer), Flyer.getRefreshTask(flyer));
        final String validity = FlyerLoader.formatTimeLeft(flyer.getContext(), Flyer.getCouponValidity(flyer), message);
        Flyer.getCoupon(flyer).setValid(validity);
    }
}
