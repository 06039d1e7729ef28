/*
 * Keeps a dual-choice list in step with its adapter: every data change removes all child views and
 * then rebuilds them with populateViews.
 */
package unnamed;

import android.database.DataSetObserver;

import com.telbevio.sdk.ui.DualCheckedListView;

public final class DualCheckedDataObserver extends DataSetObserver
{
    private DualCheckedListView list = null;

    private DualCheckedDataObserver(final DualCheckedListView list)
    {
        super();
        this.list = list;
    }

    public DualCheckedDataObserver(final DualCheckedListView list, final byte marker)
    {
        this(list);
    }

    @Override
    public final void onChanged()
    {
        list.removeAllViews();
        list.populateViews();
    }
}
