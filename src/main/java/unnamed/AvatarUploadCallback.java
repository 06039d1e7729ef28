/*
 * Turns a positive answer into an avatar upload. The image at the activity's avatar URI is
 * decoded, JPEG-compressed and Base64-encoded, then handed to SessionManager with
 * AvatarUploadResultListener, which reports the server outcome. Decoding or encoding failures stay
 * local and only show a toast.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.Toast;

import com.telbevio.sdk.activity.PersonalActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

/**
 * Callback which uploads avatar to server.
 * 
 */
public final class AvatarUploadCallback implements ResultCallback {

    /**
     * Associated activity.
     */
    final PersonalActivity activity;

    /**
     * Main constructor.
     * 
     * @param theActivity
     *            associated activity
     */
    public AvatarUploadCallback(final PersonalActivity theActivity) {
        activity = theActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResult(final Object result) {
        // Unboxing needs a non-null Boolean result; false skips the whole upload.
        boolean doUpload = (Boolean) result;
        if (doUpload) {
            try {
                Bitmap image = PersonalActivity.decodeAvatar(activity,
                        PersonalActivity.getAvatarUri(activity), 110, 70);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG setting. All pixels are written into the
                // in-memory stream here, which is why the bitmap can be recycled before its bytes
                // are read.
                image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                image.recycle();
                byte[] data = stream.toByteArray();

                // Base64.DEFAULT output contains line breaks, so the string passed on is wrapped
                // text.
                String encoded = Base64.encodeToString(data,
                        Base64.DEFAULT);

                SessionManager.getInstance(activity.getApplicationContext())
                        .updatePassword("jpg", encoded,
                                new AvatarUploadResultListener(this));
            } catch (FileNotFoundException ex) {
                Toast.makeText(activity.getApplicationContext(),
                        ApkResourceReader.getStringResource(
                                PersonalActivity.getContext(activity),
                                "toast_foto_not_found"), Toast.LENGTH_LONG)
                        .show();
            } catch (Exception ex) {
                // Any other exception shows the same "toast_foto_not_found" message and nothing is
                // sent, for example a null bitmap failing at compress.
                Toast.makeText(activity.getApplicationContext(),
                        ApkResourceReader.getStringResource(
                                PersonalActivity.getContext(activity),
                                "toast_foto_not_found"), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }
}
