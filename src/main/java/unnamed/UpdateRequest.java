/*
 * Parameterless request to endpoint "gup" expecting a GetProfileResponse, with the level not sent.
 */
package unnamed;

public final class UpdateRequest extends Request {

    public UpdateRequest() {
        endpoint = "gup";
        sendLevel = false;
        responseClass = GetProfileResponse.class;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
