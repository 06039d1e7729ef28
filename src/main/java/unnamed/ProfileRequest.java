/*
 * Parameterless request to endpoint "gsp" expecting an IntResponse, with the level not sent.
 */
package unnamed;

public final class ProfileRequest extends Request {

    public ProfileRequest() {
        endpoint = "gsp";
        responseClass = IntResponse.class;
        sendLevel = false;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
