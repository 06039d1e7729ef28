/*
 * Request to endpoint "bof" that sends an offer id under "o" and expects an OfferStatusResponse,
 * sending the group but not the level.
 */
package unnamed;

import org.json.JSONException;

public final class OfferStatusRequest extends Request {

    public OfferStatusRequest( int offerId ) {
        try {
            params.put( "o", offerId );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        endpoint = "bof";
        responseClass = OfferStatusResponse.class;

        sendGroup = true;
        sendLevel = false;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
