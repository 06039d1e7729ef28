/*
 * Backs a paged list of rewards. addItems appends a page and refreshes, and getView binds
 * thumbnail, title, bundle name and points into a recycled or newly inflated row. When the last
 * row is bound and loading is false, getView calls the listener with the current count. The
 * inflater comes from InflaterFactory rather than the system service, and ids are resolved by name
 * once in the constructor.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevio.sdk.locale.InflaterFactory;
import com.telbevio.sdk.ui.ZeeImageView;

import java.util.ArrayList;
import java.util.List;

public final class RewardsAdapter extends BaseAdapter
{

    public RewardsAdapter(Activity activity)
    {
        rewards = new ArrayList<>();
        imageView = null;
        nameView = null;
        brandView = null;
        pointsView = null;
        currentView = null;
        reward = null;
        // Rows are inflated through InflaterFactory's inflater, not the activity's default one.
        inflater = InflaterFactory.createLayoutInflater(activity);
        itemLayoutId = ApkResourceReader.getResourceId(activity, "layout", "rewards_item");
        imageId = ApkResourceReader.getResourceId(activity, "id", "rewardsItemImage");
        nameId = ApkResourceReader.getResourceId(activity, "id", "rewardsItemName");
        brandId = ApkResourceReader.getResourceId(activity, "id", "rewardsItemBrand");
        actionId = ApkResourceReader.getResourceId(activity, "id", "rewardsItemAction");
        pointsId = ApkResourceReader.getResourceId(activity, "id", "rewardsItemPoints");
    }

    @Override
    public final int getCount()
    {
        return rewards.size();
    }

    @Override
    public final Object getItem(int i)
    {
        // Returns the BundleOffer itself, while getItemId returns 0 for every position.
        return rewards.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // Recycled rows are rebound in place; a new row is inflated only when convertView is null.
        if (view != null)
        {
            currentView = view;
        } else
        {
            currentView = inflater.inflate(itemLayoutId, null);
        }
        // The current reward and its views are fields that every call overwrites.
        reward = rewards.get(i);
        imageView = (ZeeImageView)currentView.findViewById(imageId);
        nameView = (TextView)currentView.findViewById(nameId);
        brandView = (TextView)currentView.findViewById(brandId);
        currentView.findViewById(actionId);
        pointsView = (TextView)currentView.findViewById(pointsId);
        imageView.setImgUrl(reward.getThumbnailUrl());
        nameView.setText(reward.getTitle());
        // The brand text is the name field of the reward's bundle.
        brandView.setText(reward.getBundle().name);
        // String.valueOf keeps setText from reading the points as a resource id.
        pointsView.setText(String.valueOf(reward.getPoints()));
        if (!loading && i == rewards.size() - 1)
        {
            // For example, with 15 rewards, binding position 14 passes 15. The listener is called
            // without a null check, so set it before the list is shown.
            listener.onResult(rewards.size());
        }
        return currentView;
    }

    public final void setListener(ResultCallback<Integer> resultcallback)
    {
        listener = resultcallback;
    }

    public final void setAllLoaded(boolean flag)
    {
        loading = true;
    }

    public final void addItems(List<BundleOffer> list)
    {
        // Appends, so passing the same list twice shows its rewards twice.
        rewards.addAll(list);
        notifyDataSetChanged();
    }

    private List<BundleOffer> rewards;
    private LayoutInflater inflater;
    private int itemLayoutId;
    private int imageId;
    private int nameId;
    private int brandId;
    private int actionId;
    private int pointsId;
    private boolean loading;
    private ResultCallback<Integer> listener;
    private ZeeImageView imageView;
    private TextView nameView;
    private TextView brandView;
    private TextView pointsView;
    private View currentView;
    private BundleOffer reward;
}
