/*
 * Opens SingleOfferActivity for the clicked gallery position. The offer id is read from the tag of
 * the image at that position in the activity's adapter.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telbevio.sdk.activity.SingleOfferActivity;
import com.telbevio.sdk.activity.TelbeVioActivity;

public final class OfferItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public OfferItemClickListener(TelbeVioActivity zeerabbitactivity)
    {
        activity = zeerabbitactivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        Intent intent = new Intent(activity.getApplicationContext(), SingleOfferActivity.class);
        // The tag is the Integer id that PendingImageAdapter.setImages sets, so position i maps
        // back to that offer.
        intent.putExtra("OFFER_ID", (Integer)TelbeVioActivity.getAdapter(activity).getImage(i).getTag());
        activity.startActivity(intent);
    }

    private TelbeVioActivity activity;
}
