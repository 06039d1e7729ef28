/*
 * Parameterless request to endpoint "gpl" expecting a RateLimitResponse, sending neither key nor
 * level.
 */
package unnamed;

public final class PlayListRequest extends Request {

    public PlayListRequest() {
        sendKey = false;
        sendLevel = false;
        endpoint = "gpl";
        responseClass = RateLimitResponse.class;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
