/*
 * Animation listener for an expandable layout. When the animation finishes it sets the content
 * wrapper to GONE, so the collapsed part stops taking space; start and repeat events are ignored.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.telbevio.sdk.ui.ExpandedLayout;

public final class ExpandedAnimationListener implements Animation.AnimationListener
{
    private ExpandedLayout layout;

    public ExpandedAnimationListener(final ExpandedLayout layout)
    {
        super();
        this.layout = layout;
    }

    @Override
    public final void onAnimationEnd(final Animation animation)
    {
        // Hiding only at the end lets the animation play on a visible view before the view leaves
        // the layout.
        ExpandedLayout.getContentWrap(layout).setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(final Animation animation)
    {
        // do nothing
    }

    @Override
    public final void onAnimationStart(final Animation animation)
    {
        // do nothing
    }
}
