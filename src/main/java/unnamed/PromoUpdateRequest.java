/*
 * Parameterless request to endpoint "gfpu" expecting a LinkResponse, sending neither key nor
 * level.
 */
package unnamed;

public final class PromoUpdateRequest extends Request {

    public PromoUpdateRequest() {
        endpoint = "gfpu";
        responseClass = LinkResponse.class;
        sendKey = false;
        sendLevel = false;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
