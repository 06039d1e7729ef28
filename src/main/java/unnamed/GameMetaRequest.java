/*
 * Request to endpoint "ggm" that sends a game id under "gi" and expects a ProductDetailsResponse,
 * with the key not sent.
 */
package unnamed;

import org.json.JSONException;

public final class GameMetaRequest extends Request {

    public GameMetaRequest( int gameId ) {
        try {
            params.put( "gi", gameId );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        endpoint = "ggm";
        responseClass = ProductDetailsResponse.class;

        sendKey = false;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
