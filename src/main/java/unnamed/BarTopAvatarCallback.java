/*
 * Top-bar avatar callback: a successful AvatarResponse with a non-empty URL is loaded into the
 * avatar view. Otherwise the drawable resource named user is looked up by name at runtime and set
 * directly, and a failed response becomes an error message.
 */
package unnamed;

import com.telbevio.sdk.ui.BarTop;
import com.telbevio.sdk.ui.PendingImageView;

public final class BarTopAvatarCallback implements ItemCallback
{
    private final PendingImageView avatar;
    private BarTop bar = null;

    public BarTopAvatarCallback(final BarTop bar, final PendingImageView avatar)
    {
        this.bar = bar;
        this.avatar = avatar;
    }

    @Override
    public final void onItemAdded(final BaseResponse data)
    {
        final AvatarResponse response = (AvatarResponse) data;
        final String url = response.getUrl();
        // Both null and empty strings take the fallback branch, so a response without an image
        // still gets a placeholder.
        if ((url != null) && (!url.isEmpty())) {
            avatar.setImgUrl(url);
        } else {
            avatar.setImg(bar.getContext().getResources().getDrawable(ApkResourceReader.getResourceId(bar.getContext(), "drawable", "user")));
        }
    }

    @Override
    public final void onItemRemoved(final BaseResponse data)
    {
        ErrorMessages.showError(data.getErrorCode(), data.getErrorText(), bar.getContext());
    }
}
