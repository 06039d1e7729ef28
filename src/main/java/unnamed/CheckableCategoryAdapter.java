/*
 * Lists offer items, one name per row from the offer_filter_item layout, and checks each item
 * found in the selected list the activity supplies through setSelectedItems.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.telbevio.sdk.activity.OfferFilterActivity;

import java.util.List;

public final class CheckableCategoryAdapter extends ArrayAdapter<OfferInfo> {
	private List<OfferInfo> selectedItems;
	private OfferFilterActivity activity;

	public CheckableCategoryAdapter(OfferFilterActivity activity, Context context, int textViewResourceId, List<OfferInfo> objects) {
		// The resource id is ignored because getView builds its own rows.
		super(context, 0, objects);
		this.activity = activity;
	}

	/**
	 * getView reads this list, so it has to be set before the first row is drawn.
	 */
	public void setSelectedItems(List<OfferInfo> selectedItems) {
		this.selectedItems = selectedItems;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Context context = getContext();
		if (v == null) {
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			int layoutId = ApkResourceReader.getResourceId(context, "layout", "offer_filter_item");
			v = layoutInflater.inflate(layoutId, parent, false);
		}
		int textViewId = ApkResourceReader.getIdResourceId(context, "zee_compound_button");

		CheckedTextView textView = (CheckedTextView)v.findViewById(textViewId);
		final BaseItem item = getItem(position);
		String name = item.name;
		textView.setText(name);
		// Membership comes from the list's contains, so it depends on how the items define equals.
		final boolean selected = selectedItems.contains(item);
		textView.setChecked(selected);
		return v;
	}

}
