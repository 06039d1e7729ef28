/*
 * Click handler that inverts the expandable layout's checkbox, so a click on the view acts like
 * tapping the box; change listeners on the box fire as usual.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.ui.ExpandedLayout;

public final class ExpandedToggleListener implements View.OnClickListener
{
    private ExpandedLayout layout = null;

    public ExpandedToggleListener(final ExpandedLayout layout)
    {
        super();
        this.layout = layout;
    }

    @Override
    public final void onClick(final View v)
    {
        ExpandedLayout.getCheckBox(layout).setChecked(!ExpandedLayout.getCheckBox(layout).isChecked());
    }
}
