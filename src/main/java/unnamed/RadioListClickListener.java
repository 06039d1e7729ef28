/*
 * Gives a RadioListView single-choice behaviour over CheckedTextView children: each click unchecks
 * the previous child, checks the clicked one, stores its index and notifies the list.
 */
package unnamed;

import android.view.View;
import android.widget.CheckedTextView;

import com.telbevio.sdk.ui.RadioListView;

public final class RadioListClickListener implements View.OnClickListener {
	private RadioListView list;

	private RadioListClickListener(RadioListView list) {
		this.list = list;
	}

	public RadioListClickListener(RadioListView list, byte b) {
		this(list);
	}

	@Override
	public final void onClick(View view) {
		// getChildAt returns null for an index with no child, such as -1, so the uncheck step is
		// skipped then.
		CheckedTextView checkedViewChecked = (CheckedTextView) list.getChildAt(RadioListView.getCheckedIndex(list));
		if (checkedViewChecked != null) {
			checkedViewChecked.toggle();
		}
		CheckedTextView checkedViewNew = (CheckedTextView) view;
		// Clicking the already checked child toggles it off and then on again, so it stays checked
		// and is notified again.
		checkedViewNew.toggle();
		RadioListView.setCheckedIndex(list, list.indexOfChild(checkedViewNew));
		list.notifyItemChecked(RadioListView.getCheckedIndex(list), true);
	}
}
