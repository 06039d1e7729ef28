/*
 * Runs the flyer's sign-up and coupon steps as messages on this handler. configure must run first.
 * Message 12 then sends an account request with the mode and strings from configure, and its
 * callback posts 18 with an offer id. Step 18 requests the offer at once when the user is logged
 * in; otherwise it posts 13 to log in, and the login callback posts 16 to request the offer. The
 * offer arrives as 17 and is shown as a coupon, and any failed request arrives as -1 and shows its
 * error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.telbevio.sdk.ui.Flyer;

public final class FlyerHandler extends Handler
{
    private ProgressDialog2 dialog = null;
    private Flyer flyer = null;
    private int mode = -1;
    private String title = null;
    private String message = null;
    /**
     * Saved at step 18 so that step 16 can fetch the same offer once login finishes.
     */
    private int offerId = -1;

    private FlyerHandler(final Flyer flyer)
    {
        super();
        this.flyer = flyer;
    }

    public FlyerHandler(final Flyer flyer, final byte marker)
    {
        this(flyer);
    }

    public final void configure(final int mode, final String title, final String message)
    {
        this.mode = mode;
        this.title = title;
        this.message = message;
    }

    @Override
    public final void handleMessage(final Message message)
    {
        switch (message.what) {
            case -1: {
                // a request failed
                dismissDialog();
                final BaseResponse response = (BaseResponse) message.obj;
                ErrorMessages.showError(response.getErrorCode(), response.getErrorText(), flyer.getContext());
                break;
            }
            case 12: {
                // send the account request with the stored credentials
                dialog = ProgressDialog2.create(flyer.getContext());
                // title and message hold the email and password that were given to configure.
                final String me = title;
                final String mp = this.message;
                final AccountRequest request = new AccountRequest(mode);
                request.setEmail(me);
                request.setPassword(mp);
                request.addListener(new FlyerOfferCallback(this));
                RequestManager.getInstance(flyer.getContext()).sendRequest(request);
                break;
            }
            case 13: {
                // log in with the stored credentials
                final String email = title;
                final String password = this.message;
                SessionManager.getInstance(flyer.getContext()).setListener(new FlyerStartCallback(this));
                SessionManager.getInstance(flyer.getContext()).login(email, password);
                break;
            }
            case 16:
                // logged in, request the offer
                requestOffer(offerId);
                break;
            case 17: {
                // coupon received
                dismissDialog();
                final CouponResponse coupon = (CouponResponse) message.obj;
                Flyer.showCoupon(flyer, coupon);
                break;
            }
            case 18:
                // account request done, arg1 holds the offer id
                offerId = message.arg1;
                if (AccountUtil.isLoggedIn(flyer.getContext())) {
                    requestOffer(offerId);
                } else {
                    sendEmptyMessage(13);
                }
                break;
            default:
                break;
        }
    }

    private void dismissDialog()
    {
        // The null check lets -1 or 17 arrive when no dialog is open, for example a second failure
        // after the first one has already closed it.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void requestOffer(final int index)
    {
        // The reply comes back as 17 or -1 through FlyerDetailCallback.
        final CountryRequest request = new CountryRequest(index);
        request.addListener(new FlyerDetailCallback(this));
        RequestManager.getInstance(flyer.getContext()).sendRequest(request);
    }
}
