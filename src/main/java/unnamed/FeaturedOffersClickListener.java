/*
 * Opens FeaturedOffersActivity from the given activity on any click, building the intent from the
 * application context. The clicked view is not used.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.telbevio.sdk.activity.FeaturedOffersActivity;
import com.telbevio.sdk.activity.TelbeVioActivity;

public final class FeaturedOffersClickListener
    implements android.view.View.OnClickListener
{

    public FeaturedOffersClickListener(TelbeVioActivity zeerabbitactivity)
    {
        activity = zeerabbitactivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity.getApplicationContext(), FeaturedOffersActivity.class);
        activity.startActivity(intent);
    }

    private TelbeVioActivity activity;
}
