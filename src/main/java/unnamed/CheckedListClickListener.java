/*
 * Click handler for rows of a checked list. It flips the clicked CheckedTextView, finds the row's
 * index among the list's children, and passes the index and the new state to notifyItemChecked.
 */
package unnamed;

import android.view.View;
import android.widget.CheckedTextView;

import com.telbevio.sdk.ui.CheckedListView;

public final class CheckedListClickListener implements View.OnClickListener
{
    private CheckedListView view = null;

    private CheckedListClickListener(final CheckedListView view)
    {
        super();
        this.view = view;
    }

    public CheckedListClickListener(final CheckedListView view, final byte marker)
    {
        this(view);
    }

    @Override
    public final void onClick(final View v)
    {
        final CheckedTextView text = (CheckedTextView) v;
        text.toggle();
        // indexOfChild gives -1 for a view that is not a direct child, and that value is passed on
        // unchanged.
        final int i = view.indexOfChild(text);
        view.notifyItemChecked(i, text.isChecked());
    }
}
