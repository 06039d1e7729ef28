/*
 * Reports the new checked state of the item at a position in an adapter.
 */
package unnamed;

import android.widget.ListAdapter;

public interface CheckedItemListener
{
    void onItemChecked(ListAdapter adapter, int position, boolean checked);
}
