/*
 * Backs a list of leaderboard rows held in a list that only grows. setEntries appends entries and
 * refreshes, and getView binds each entry's image URL, name and points into a recycled or newly
 * inflated row. Layout and view ids are resolved by name once, in the constructor. getItem returns
 * null and getItemId returns 0 for every position, so rows can only be identified by position.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevio.sdk.ui.ZeeImageView;

import java.util.ArrayList;
import java.util.List;

public final class LeaderboardAdapter extends BaseAdapter
{

    public LeaderboardAdapter(Activity activity)
    {
        entries = new ArrayList<>();
        imageView = null;
        nameView = null;
        pointsView = null;
        currentView = null;
        currentEntry = null;
        // This string is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
        // The ids are resolved once here and reused for every row instead of on each getView call.
        itemLayoutId = ApkResourceReader.getResourceId(activity, "layout", "leaderboard_item");
        imageId = ApkResourceReader.getResourceId(activity, "id", "leaderboardItemImage");
        nameId = ApkResourceReader.getResourceId(activity, "id", "leaderboardItemName");
        pointsId = ApkResourceReader.getResourceId(activity, "id", "leaderboardItemPoints");
    }

    @Override
    public final int getCount()
    {
        return entries.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return null;
    }

    @Override
    public final long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // A non-null view is a recycled row and is rebound in place; a new row is inflated only
        // when it is null.
        if (view != null)
        {
            currentView = view;
        } else
        {
            currentView = inflater.inflate(itemLayoutId, null);
        }
        // The current entry and its views are kept in fields that every call overwrites, so they
        // only hold state within one getView.
        currentEntry = entries.get(i);
        imageView = (ZeeImageView)currentView.findViewById(imageId);
        nameView = (TextView)currentView.findViewById(nameId);
        pointsView = (TextView)currentView.findViewById(pointsId);
        imageView.setImgUrl(currentEntry.getImageUrl());
        nameView.setText(currentEntry.getName());
        // String.valueOf keeps setText from treating the int points as a resource id.
        pointsView.setText(String.valueOf(currentEntry.getPoints()));
        if (!loading && i == entries.size() - 1)
        {
            ((ResultCallback) (null)).onResult(entries.size());
        }
        return currentView;
    }

    public final void setLoaded(boolean flag)
    {
        // Sets the loading flag that getView checks before reacting to the last row.
        loading = flag;
    }

    public final void setEntries(List<LeaderboardEntry> list)
    {
        // Appends rather than replaces, so passing the same list twice shows its entries twice.
        entries.addAll(list);
        notifyDataSetChanged();
    }

    private List<LeaderboardEntry> entries;
    private LayoutInflater inflater;
    private int itemLayoutId;
    private int imageId;
    private int nameId;
    private int pointsId;
    private boolean loading;
    private ZeeImageView imageView;
    private TextView nameView;
    private TextView pointsView;
    private View currentView;
    private LeaderboardEntry currentEntry;
}
