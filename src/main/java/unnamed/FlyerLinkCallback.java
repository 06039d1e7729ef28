/*
 * Handles a link request for the flyer. On success it opens the returned URL with an ACTION_VIEW
 * intent through the flyer's context. On failure it only closes the progress dialog and shows no
 * error.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.telbevio.sdk.ui.Flyer;

public final class FlyerLinkCallback implements ItemCallback
{
    private final ProgressDialog2 dialog;
    private Flyer flyer = null;

    public FlyerLinkCallback(final Flyer flyer, final ProgressDialog2 dialog)
    {
        this.flyer = flyer;
        this.dialog = dialog;
    }

    @Override
    public final void onItemAdded(final BaseResponse data)
    {
        final LinkResponse response = (LinkResponse) data;
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(response.getUrl()));
        dialog.dismiss();
        flyer.getContext().startActivity(intent);
    }

    @Override
    public final void onItemRemoved(final BaseResponse data)
    {
        dialog.dismiss();
    }
}
