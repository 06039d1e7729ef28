/*
 * Builds one game tile for an offer. It inflates the layout named game_item, fills its title and
 * image from the offer, and sends clicks on the whole tile to the public listener through
 * GameItemClickListener. Ids are looked up by name at runtime, so the layout needs views named
 * gameItemTitle and gameItemImage of the cast types.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.sdk.ui.ZeeImageView;

public final class GameItem
{
    /**
     * May stay null; clicks are then ignored.
     */
    public ResultCallback<GameItem> listener = null;
    public LinearLayout view = null;
    public OfferItem item;
    private TextView titleView;
    private ZeeImageView imageView;

    public GameItem(final Activity activity, final OfferItem item)
    {
        super();
        this.item = item;
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final int layoutId = ApkResourceReader.getResourceId(activity, "layout", "game_item");
        view = (LinearLayout) inflater.inflate(layoutId, null);
        view.setOnClickListener(new GameItemClickListener(this));

        final int titleId = ApkResourceReader.getIdResourceId(activity, "gameItemTitle");
        titleView = (TextView) view.findViewById(titleId);
        final int imageId = ApkResourceReader.getIdResourceId(activity, "gameItemImage");
        imageView = (ZeeImageView) view.findViewById(imageId);
        imageView.setActivity(activity);

        titleView.setText(item.getTitle());
        imageView.setImgUrl(item.getImageUrl());
    }
}
