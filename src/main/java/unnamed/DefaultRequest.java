/*
 * Parameterless request to endpoint "glt" expecting a DefaultResponse, sending neither the key nor
 * the level.
 */
package unnamed;

public final class DefaultRequest extends Request {

    public DefaultRequest() {
        endpoint = "glt";
        responseClass = DefaultResponse.class;

        sendKey = false;
        sendLevel = false;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
