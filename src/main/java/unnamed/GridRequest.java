/*
 * Request to endpoint "gdg" with "l" set to 10 and "s" set to 0, expecting a GridResponse, sending
 * the group but not the key.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class GridRequest extends Request {

    public GridRequest( int width, int height ) {
        // hardcoded limit
        try {
            this.params.put( "l", 10 );
            this.params.put( "s", 0 );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        endpoint = "gdg";
        responseClass = GridResponse.class;

        sendKey = false;
        sendGroup = true;
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    public final void setImageSize( int width, int height ) {
        width = 142;
        height = 142;
        try {
            // After the assignments the parsed text is {w:142,h:142}. org.json accepts the
            // unquoted keys, and a second call overwrites the earlier "is" value.
            params.put( "is", new JSONObject( "{w:" + width + ",h:" + height + "}" ) );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }
}
