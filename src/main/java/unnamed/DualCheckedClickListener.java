/*
 * Click handler for a row of a dual-choice list. It finds the radio group inside the clicked row
 * and forwards the click to one of the group's buttons.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import com.telbevio.sdk.ui.DualCheckedListView;

public final class DualCheckedClickListener implements View.OnClickListener
{
    private DualCheckedListView list = null;

    private DualCheckedClickListener(final DualCheckedListView list)
    {
        super();
        this.list = list;
    }

    public DualCheckedClickListener(final DualCheckedListView list, final byte marker)
    {
        this(list);
    }

    @Override
    public final void onClick(final View v)
    {
        final RadioGroup group = (RadioGroup) v.findViewById(DualCheckedListView.getFirstCheckedId(list));
        final View child = group.findViewById(DualCheckedListView.getSecondCheckedId(list));
        final int checked = group.getCheckedRadioButtonId();
        final int secondId = DualCheckedListView.getSecondCheckedId(list);
        // If the second button is checked, the third is clicked. In every other case, including
        // nothing checked (-1), the second is clicked, so repeated clicks alternate between the
        // two.
        final View trigger = checked == secondId ? group.findViewById(DualCheckedListView.getThirdCheckedId(list)) : child;
        trigger.performClick();
    }
}
