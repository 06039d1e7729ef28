/*
 * Receives the server result of the avatar upload started by AvatarUploadCallback and reports it
 * on the owning activity, reaching it through that callback's activity field.
 */
package unnamed;

import android.widget.Toast;

import com.telbevio.sdk.activity.PersonalActivity;

/**
 * Perform avatar upload result handling.
 * 
 */
final class AvatarUploadResultListener implements ItemCallback {

    /**
     * Owning closure.
     */
    private AvatarUploadCallback m_avatarUpload;

    /**
     * Main constructor.
     * 
     * @param theAvatar
     *            closure instance
     */
    AvatarUploadResultListener(final AvatarUploadCallback theAvatar) {
        m_avatarUpload = theAvatar;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemAdded(final BaseResponse response) {
        // Success casts the response to FeedbackResponse, so any other response type throws. After
        // the success toast, the top menu avatar is set from the response's value.
        FeedbackResponse promoCode = (FeedbackResponse) response;
        Toast.makeText(
                m_avatarUpload.activity.getApplicationContext(),
                ApkResourceReader.getStringResource(
                        PersonalActivity.getContext(m_avatarUpload.activity),
                        "message_avatar_success"), Toast.LENGTH_LONG).show();
        m_avatarUpload.activity.topMenu.setAvatar(promoCode.getAvatar());
    }

    @Override
    public void onItemRemoved(final BaseResponse response) {
        // Failure hands the response's error code and text to ErrorMessages, and the avatar is
        // left unchanged.
        ErrorMessages.showError(response.getErrorCode(),
                response.getErrorText(), m_avatarUpload
                        .activity.getApplicationContext());
    }
}
