/*
 * Request to endpoint "gfo" with "l" set to 10 and "s" set to 0, expecting an EmptyApiResponse,
 * with the key not sent.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class BannerRequest extends Request {

    public BannerRequest( int width, int height ) {
        try {
            params.put( "l", 10 );
            params.put( "s", 0 );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        endpoint = "gfo";
        responseClass = EmptyApiResponse.class;
        sendKey = false;
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    public final void setImageSize( int width, int height ) {
        width = 180;
        height = 144;
        try {
            // After the two assignments the parsed text is {w:180,h:144}. org.json's tokener
            // accepts the unquoted keys, and a later call replaces "is".
            params.put( "is", new JSONObject( "{w:" + width + ",h:" + height + "}" ) );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }
}
