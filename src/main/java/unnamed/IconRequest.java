/*
 * Request to endpoint "gfl" expecting a FlyerResponse, sending the group but not the key. Its only
 * parameter is the "is" size that setImageSize adds.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class IconRequest extends Request {

    public IconRequest() {
        endpoint = "gfl";
        responseClass = FlyerResponse.class;
        sendGroup = true;
        sendKey = false;
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    public final void setImageSize( int width, int height ) {
        width = 128;
        height = 128;
        try {
            // After the assignments the text is always {w:128,h:128}, so every call stores the
            // same size.
            params.put( "is", new JSONObject( "{w:" + width + ",h:" + height + "}" ) );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }
}
