/*
 * Request to endpoint "gor" that sends the constructor's int under "i" and expects an
 * OfferResponse, with the key not sent.
 */
package unnamed;

import org.json.JSONException;

public final class IdRequest extends Request {

    public IdRequest( int count ) {
        try {
            params.put( "i", count );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        endpoint = "gor";
        responseClass = OfferResponse.class;
        sendKey = false;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
