/*
 * Request to endpoint "ggl" with "l" set to 20 whatever limit is passed and an "is" object from
 * the given Size, expecting a LeaderboardResponse. It sends the group but neither the level nor
 * the key.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class SizedRequest extends Request {

    public SizedRequest( int limit, Size imageSize ) {
        // hardcoded limit
        limit = 20;
        try {
            this.params.put( "l", limit );
            // A null imageSize throws NullPointerException here, outside the JSONException catch.
            this.params.put( "is", new JSONObject( "{w:" + imageSize.width + ",h:" + imageSize.height + "}" ) );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        endpoint = "ggl";
        responseClass = LeaderboardResponse.class;

        sendLevel = false;
        sendKey = false;
        sendGroup = true;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
