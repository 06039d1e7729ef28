/*
 * Request to endpoint "gob" with "l" set to 10 whatever limit is passed, plus an "is" object from
 * the given Size, expecting an OrderResponse.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderRequest extends Request {

    public OrderRequest( int limit, Size imageSize ) {
        // hardcoded limit
        limit = 10;
        try {
            this.params.put( "l", limit );
            // imageSize must not be null: reading its width would throw NullPointerException,
            // which the JSONException catch does not handle.
            this.params.put( "is", new JSONObject( "{w:" + imageSize.width + ",h:" + imageSize.height + "}" ) );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        endpoint = "gob";
        responseClass = OrderResponse.class;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
