/*
 * Holds one PendingImageView per icon reference and returns those views directly as gallery items.
 * setImages rebuilds the whole list. Each view is created with the icon's URL and CENTER_INSIDE
 * scaling, and is tagged with the icon's Integer id, which click handlers read back by position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telbevio.sdk.ui.PendingImageView;

import java.util.ArrayList;
import java.util.List;

public final class PendingImageAdapter extends BaseAdapter
{

    public PendingImageAdapter(Context context1)
    {
        images = new ArrayList<>();
        context = context1;
    }

    @Override
    public final int getCount()
    {
        return images.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return getImage(i);
    }

    public final PendingImageView getImage(int i)
    {
        return images.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // The position serves as the id, so ids change when setImages rebuilds the list.
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // The stored view is returned as-is and convertView is ignored, so each position always
        // shows the same instance.
        return images.get(i);
    }

    public final void setImages(List<IconRef> list, boolean flag)
    {
        // Clearing first makes this a replace, not an append; an empty list leaves the adapter
        // empty.
        images.clear();
        for (IconRef iconref : list)
        {
            Context context1 = context;
            String url = iconref.getUrl();
            new RelativeLayout.LayoutParams(-2, -2);
            PendingImageView pendingimageview = new PendingImageView(context1, url, ImageView.ScaleType.CENTER_INSIDE);
            pendingimageview.setTag(Integer.valueOf(iconref.getId()));
            images.add(pendingimageview);
        }

        notifyDataSetChanged();
    }

    private Context context;
    private List<PendingImageView> images;
}
