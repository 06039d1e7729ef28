/*
 * Package-private request to endpoint "igp" carrying a page under "p" and a type under "t",
 * expecting a BaseResponse. It sends the group but not the level, and is marked synchronous.
 */
package unnamed;

import org.json.JSONException;

final class ItemRequest extends Request {

    public ItemRequest( int page, int type ) {
        try {
            params.put( "p", page );
            params.put( "t", type );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        endpoint = "igp";
        responseClass = BaseResponse.class;

        sendLevel = false;
        sendGroup = true;
        synchronous = true;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
