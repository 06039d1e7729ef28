/*
 * Renders the games slider. On the onItemAdded path it hides the progress bar, clears the slider
 * and adds one GameItem view per game in the GridResponse, all sharing one click callback. On the
 * onItemRemoved path it shows the response's error.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.telbevio.sdk.activity.TelbeVioActivity;

public final class GameListCallback
    implements ItemCallback
{

    public GameListCallback(TelbeVioActivity zeerabbitactivity)
    {
        activity = zeerabbitactivity;
    }

    @Override
    public final void onItemAdded(BaseResponse baseresponse)
    {
        ((ProgressBar)activity.findViewById(ApkResourceReader.getIdResourceId(TelbeVioActivity.getContext(activity), "mainGameProgress"))).setVisibility(4);
        LinearLayout linearlayout = (LinearLayout)activity.findViewById(ApkResourceReader.getIdResourceId(TelbeVioActivity.getContext(activity), "mainGameSlider"));
        linearlayout.removeAllViews();
        // One callback serves every item because it only reads the GameItem it is passed.
        GameClickCallback gameclickcallback = new GameClickCallback(this);
        for (OfferItem offeritem : ((GridResponse)baseresponse).getGames())
        {
            GameItem gameitem = new GameItem(activity, offeritem);
            // The listener is assigned after the item is built, so the item has no listener until
            // this line runs.
            gameitem.listener = gameclickcallback;
            linearlayout.addView(gameitem.view);
        }

    }

    @Override
    public final void onItemRemoved(BaseResponse baseresponse)
    {
        ErrorMessages.showError(baseresponse.getErrorCode(), baseresponse.getErrorText(), activity.getApplicationContext());
    }

    /**
     * Package-visible so that GameClickCallback can start the game screen from this activity.
     */
    final TelbeVioActivity activity;
}
