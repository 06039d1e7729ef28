/*
 * Backs a paged list of offers. addOffers appends a page and refreshes, clear empties the list,
 * and getView binds title, subtitle, discount values, points and thumbnail into a recycled or
 * newly inflated row. When the last row is bound and loading is false, getView calls the listener
 * with the current count. setLoading(true) stops those calls until it is set back to false.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevio.sdk.ui.OfferDiscount;
import com.telbevio.sdk.ui.ZeeImageView;

import java.util.ArrayList;
import java.util.List;

public final class OfferListAdapter2 extends BaseAdapter
{

    public OfferListAdapter2(Activity activity)
    {
        offers = new ArrayList<>();
        // This string is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
        // All ids are resolved by name once here and reused for every row.
        itemLayoutId = ApkResourceReader.getResourceId(activity, "layout", "offer_large");
        descriptionId = ApkResourceReader.getResourceId(activity, "id", "offerDescription");
        discountId = ApkResourceReader.getResourceId(activity, "id", "offerDiscount");
        titleId = ApkResourceReader.getResourceId(activity, "id", "offer_title");
        costId = ApkResourceReader.getResourceId(activity, "id", "offer_cost");
        imageId = ApkResourceReader.getResourceId(activity, "id", "offerImage");
    }

    @Override
    public final int getCount()
    {
        return offers.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return null;
    }

    @Override
    public final long getItemId(int i)
    {
        // Returns the offer's own id, widened from int, rather than the position.
        return (long)offers.get(i).getId();
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        RelativeLayout relativelayout;
        // Recycled views are cast to RelativeLayout, so the row layout's root must be a
        // RelativeLayout.
        if (view == null)
        {
            relativelayout = (RelativeLayout)inflater.inflate(itemLayoutId, null);
        } else
        {
            relativelayout = (RelativeLayout)view;
        }
        // The current offer and its views live in fields and are overwritten on every call.
        offer = offers.get(i);
        descriptionView = (TextView)relativelayout.findViewById(descriptionId);
        discountView = (OfferDiscount)relativelayout.findViewById(discountId);
        titleView = (TextView)relativelayout.findViewById(titleId);
        costView = (TextView)relativelayout.findViewById(costId);
        imageView = (ZeeImageView)relativelayout.findViewById(imageId);
        titleView.setText(offer.getTitle());
        descriptionView.setText(offer.getSubtitle());
        // Daily cap, price, discount price and minimum amount are boxed and passed with the click
        // URL for OfferDiscount to render.
        discountView.showOfferValues(Integer.valueOf(offer.getDailyCap()), Double.valueOf(offer.getPrice()), Double.valueOf(offer.getDiscountPrice()), Double.valueOf(offer.getMinimumAmount()), offer.getClickUrl());
        // String.valueOf keeps setText from reading the points as a resource id.
        costView.setText(String.valueOf(offer.getPoints()));
        imageView.setImgUrl(offer.getThumbnailUrl());
        // Reaching the last row asks the listener for the next page
        if (!loading && i == offers.size() - 1)
        {
            // For example, with 20 offers held, binding position 19 passes 20. The listener is
            // called without a null check, so setListener must run before the last row is bound.
            listener.onResult(Integer.valueOf(offers.size()));
        }
        return relativelayout;
    }

    public final void setListener(ResultCallback<Integer> resultcallback)
    {
        listener = resultcallback;
    }

    public final void setLoading(boolean flag)
    {
        // While this is true, binding the last row does not call the listener.
        loading = flag;
    }

    public final void addOffers(List<Offer> list)
    {
        // Appends, so pages add up; call clear first to start over.
        offers.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Removes all offers and refreshes the list.
     */
    public final void clear()
    {
        offers.clear();
        notifyDataSetChanged();
    }

    private List<Offer> offers;
    private Offer offer;
    private LayoutInflater inflater;
    private int itemLayoutId;
    private int descriptionId;
    private int discountId;
    private int titleId;
    private int costId;
    private int imageId;
    private boolean loading;
    private ResultCallback<Integer> listener;
    private TextView descriptionView;
    private OfferDiscount discountView;
    private TextView titleView;
    private TextView costView;
    private ZeeImageView imageView;
}
