/*
 * Fills the coupon view of SingleRewardActivity from a loaded reward. Images, title, code, tags,
 * points, description text and discount values are copied, then the reward details are stored, and
 * the update runnable and the view update each run once.
 */
package unnamed;

import com.telbevio.sdk.activity.SingleRewardActivity;

/**
 * Perform handling of reward query.
 * 
 */
public final class SingleRewardLoadListener implements ItemCallback {

    /**
     * Activity.
     */
    private SingleRewardActivity activity;

    /**
     * Main constructor.
     * 
     * @param theActivity
     *            associated activity
     */
    public SingleRewardLoadListener(final SingleRewardActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public void onItemAdded(final BaseResponse response) {
        CouponResponse cupon = (CouponResponse) response;
        SingleRewardActivity.getCupon(activity).setQRImageUrl(
                cupon.getProductImage());
        SingleRewardActivity.getCupon(activity).setCouponImageUrl(
                cupon.getCouponImage());
        SingleRewardActivity.getCupon(activity).setTitle(cupon.getOrderText());
        // getDetails() must be non-null here, or toString throws before the rest of the view is
        // filled.
        SingleRewardActivity.getCupon(activity).setValid(
                cupon.getDetails().toString());
        SingleRewardActivity.getCupon(activity).setCode(cupon.getPromoCode());
        SingleRewardActivity.getCupon(activity).setImages(cupon.getTags());
        SingleRewardActivity.getCupon(activity).setPoints(
                String.valueOf(cupon.getCouponPoints()));
        SingleRewardActivity.getCupon(activity).setDescription(
                cupon.getOrderDate());
        SingleRewardActivity.getCupon(activity).getDiscountView().showOfferValues(
                cupon.getDiscountPercent(), cupon.getSalePrice(),
                cupon.getDiscountPrice(), cupon.getDiscountAmount(),
                cupon.getCouponSubtitle());
        // activity.reward is set before the update runnable runs, so a runnable that reads it,
        // such as SingleRewardTimerRunnable, formats the time left from these details.
        activity.reward = cupon.getDetails();
        // run is called directly, so this first update happens synchronously on the current
        // thread.
        SingleRewardActivity.getUpdateRunnable(activity).run();
        // update is called last, after every field has been set.
        SingleRewardActivity.getCupon(activity).update();
    }

    /**
     * Failures are ignored.
     * 
     * @param response
     *            event source
     */
    @Override
    public void onItemRemoved(final BaseResponse response) {

    }
}
