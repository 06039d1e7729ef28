/*
 * Package-private parameterless request to endpoint "gua" expecting an AvatarResponse, with the
 * level not sent.
 */
package unnamed;

final class UaRequest extends Request {

    public UaRequest() {
        endpoint = "gua";
        responseClass = AvatarResponse.class;
        sendLevel = false;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
