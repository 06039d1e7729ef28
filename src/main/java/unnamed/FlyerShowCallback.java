/*
 * Fills in and reveals the flyer when its data arrives. The title image, title, pending id and
 * discount view are set from the FlyerResponse, and then the flyer is made visible and slides down
 * into place over 500 ms. On failure the error is shown and the pending id is reset to -1.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.telbevio.sdk.ui.Flyer;

public final class FlyerShowCallback implements ItemCallback
{
    private Flyer flyer = null;

    public FlyerShowCallback(final Flyer flyer)
    {
        this.flyer = flyer;
    }

    @Override
    public final void onItemAdded(final BaseResponse data)
    {
        final FlyerResponse flyerResponse = (FlyerResponse) data;
        Flyer.getImageView(flyer).setImgUrl(flyerResponse.getTitleImage());
        Flyer.getTitleView(flyer).setText(flyerResponse.getTitle());
        Flyer.setPendingId(flyer, flyerResponse.getId());

        Flyer.getDiscountView(flyer).showOffer(flyerResponse.getDiscountPercent(), flyerResponse.getSalePrice(), flyerResponse.getDiscountPrice(), flyerResponse.getDiscountPercent(), flyerResponse.getCouponSubtitle());

        flyer.setVisibility(LinearLayout.VISIBLE);
        // do animation
        final AnimationSet set = new AnimationSet(true);
        // Y runs from -1 to 0 of the view's own height, so the flyer starts one full height above
        // its final spot and ends in place.
        final Animation show = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        show.setDuration(500); // 500ms
        // Keeps the final position once the animation is over, instead of snapping back.
        show.setFillAfter(true);
        show.setZAdjustment(-1);
        set.addAnimation(show);
        flyer.setAnimation(set);
    }

    @Override
    public final void onItemRemoved(final BaseResponse data)
    {
        ErrorMessages.showError(data.getErrorCode(), data.getErrorText(), flyer.getContext());
        Flyer.setPendingId(flyer, -1);
    }
}
