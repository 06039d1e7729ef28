/*
 * Passes each checked-state change of a compound button to the expandable layout's setChecked, so
 * the button's state drives the layout.
 */
package unnamed;

import android.widget.CompoundButton;

import com.telbevio.sdk.ui.ExpandedLayout;

public final class ExpandedCheckListener implements CompoundButton.OnCheckedChangeListener
{
    private ExpandedLayout layout = null;

    public ExpandedCheckListener(final ExpandedLayout layout)
    {
        super();
        this.layout = layout;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean checked)
    {
        layout.setChecked(checked);
    }
}
