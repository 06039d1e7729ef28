/*
 * Shows each category's name in a list row inflated from the offer_filter_item layout, reusing
 * recycled rows; the activity supplies the inflater.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telbevio.sdk.activity.OfferFilterActivity;

import java.util.List;

public final class CategoryListAdapter extends ArrayAdapter<CategoryInfo> {
	private OfferFilterActivity activity;

	public CategoryListAdapter(OfferFilterActivity activity, Context context, int textViewResourceId, List<CategoryInfo> objects) {
		// Passes 0 as the resource id and ignores textViewResourceId, since getView inflates and
		// fills its rows itself.
		super(context, 0, objects);
		this.activity = activity;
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
		// Ids are resolved by name on every call; the row must contain a text view named
		// zee_compound_button.
		int textViewId = ApkResourceReader.getIdResourceId(context, "zee_compound_button");

		TextView textView = (TextView)v.findViewById(textViewId);
		final CategoryInfo item = getItem(position);
		String name = item.name;
		textView.setText(name);
		return v;
	}
}
