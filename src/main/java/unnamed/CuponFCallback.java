/*
 * Flipper listener for a coupon view. Each progress step and the end both rebuild the coupon
 * layout so it holds only the image wrapper at full size, then relayout it. The end also resets
 * the coupon image first.
 */
package unnamed;

import android.widget.LinearLayout;

import com.telbevio.sdk.ui.CuponF;

public final class CuponFCallback implements FlipperListener
{
    private CuponF cupon = null;

    private CuponFCallback(final CuponF cupon)
    {
        super();
        this.cupon = cupon;
    }

    public CuponFCallback(final CuponF cupon, final byte marker)
    {
        this(cupon);
    }

    @Override
    public final void onStart() {
        // do nothing
    }

    @Override
    public final void onEnd() {
        CuponF.getCouponImageView(cupon).reset();
        refreshView();
    }

    @Override
    public final void onProgress(final int from, final int max) {
        refreshView();
    }

    private void refreshView()
    {
        // Clearing the layout first leaves the image wrapper as its single child after addView.
        CuponF.getCouponLayout(cupon).removeAllViews();
        CuponF.getCouponLayout(cupon).addView(CuponF.getCouponImageWrap(cupon), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        CuponF.getCouponLayout(cupon).relayout();
    }
}
