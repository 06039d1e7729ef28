/*
 * Flipper listener that drives an image flipper through its message handler. Each progress step
 * schedules message 2 one second later, carrying the step, the total and the round image view. The
 * end sends message 2 at once with no arguments.
 */
package unnamed;

import android.os.Message;

import com.telbevio.sdk.ui.ImageFlipper;
import com.telbevio.sdk.ui.RoundImageView;

public final class ImageFlipperCallback implements FlipperListener
{
    private ImageFlipper flipper = null;
    private final RoundImageView view;

    public ImageFlipperCallback(final ImageFlipper flipper, final RoundImageView v)
    {
        this.flipper = flipper;
        view = v;
    }

    @Override
    public final void onStart() {
        // do nothing
    }

    @Override
    public final void onEnd() {
        // Here arg1, arg2 and obj keep their defaults of 0, 0 and null.
        final Message message = ImageFlipper.getMessageHandler(flipper).obtainMessage(2);
        ImageFlipper.getMessageHandler(flipper).sendMessage(message);
    }

    @Override
    public final void onProgress(final int from, final int max) {
        final Message message = ImageFlipper.getMessageHandler(flipper).obtainMessage(2);
        message.arg1 = from;
        message.arg2 = max;
        message.obj = view;
        ImageFlipper.getMessageHandler(flipper).sendMessageDelayed(message, 1000);
    }
}
