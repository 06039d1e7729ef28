/*
 * Request to endpoint "gln" that sends the given string under "n" and expects a SizeLimitResponse,
 * sending neither key nor level.
 */
package unnamed;

import org.json.JSONException;

public final class NameRequest extends Request {

    public NameRequest( String optinEmail ) {
        try {
            params.put( "n", optinEmail );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        endpoint = "gln";
        responseClass = SizeLimitResponse.class;

        sendKey = false;
        sendLevel = false;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
