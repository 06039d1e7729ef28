/*
 * Request to endpoint "gmpo" with "l" set to 10 and "s" set to 0, expecting an ApiResponseBase,
 * with the key not sent.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImageSizeRequest extends Request {

    public ImageSizeRequest( int width, int height ) {
        // hardcoded limit
        try {
            params.put( "l", 10 );
            params.put( "s", 0 );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        endpoint = "gmpo";
        responseClass = ApiResponseBase.class;

        sendKey = false;
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    public final void setImageSize( int width, int height ) {
        try {
            // Uses the given values: setImageSize(200, 100) stores {w:200,h:100}. Negative numbers
            // are sent as they are, and a repeat call replaces "is".
            params.put( "is", new JSONObject( "{w:" + width + ",h:" + height + "}" ) );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }
}
