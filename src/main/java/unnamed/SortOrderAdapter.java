/*
 * Lists sort options, each row showing a label and a radio group that picks the direction. A
 * change in a row's group goes to a SortOrderChangeListener, which reorders the options and
 * updates the filter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telbevio.sdk.activity.OfferFilterActivity;

import java.util.List;

public final class SortOrderAdapter extends ArrayAdapter<SortingOption> {
	OfferFilterActivity activity;

	public SortOrderAdapter(OfferFilterActivity activity, Context context, int textViewResourceId, List<SortingOption> objects) {
		// The resource id is ignored; rows come from the offer_filter_sorting_item layout.
		super(context, 0, objects);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Context context = getContext();

		if (v == null) {
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			int layoutId = ApkResourceReader.getResourceId(context, "layout", "offer_filter_sorting_item");
			v = layoutInflater.inflate(layoutId, parent, false);
		}
		int textViewId = ApkResourceReader.getIdResourceId(context, "offer_filter_sort");
		TextView textView = (TextView)v.findViewById(textViewId);
		final SortingOption item = getItem(position);
		String itemLabel = item.label;
		textView.setText(itemLabel);

		int upRadioId = ApkResourceReader.getIdResourceId(context, "offerFilterSortUp");
		int dnRadioId = ApkResourceReader.getIdResourceId(context, "offerFilterSortDown");
		int groupRadioId = ApkResourceReader.getIdResourceId(context, "offerFilterSortGroup");
		RadioGroup buttonGroup = (RadioGroup)v.findViewById(groupRadioId);
		// A recycled row still carries its old listener, so it is removed first; otherwise the
		// check below would fire it and reorder the list while the row is being bound.
		buttonGroup.setOnCheckedChangeListener(null);
		// Ascending checks the down button and descending the up button; the listener reads the
		// same mapping back.
		buttonGroup.check(item.ascending ? dnRadioId : upRadioId);

		// A fresh listener ties this row's group to this row's option and the down-button id.
		buttonGroup.setOnCheckedChangeListener(new SortOrderChangeListener(this, item, dnRadioId));

		return v;
	}

}
