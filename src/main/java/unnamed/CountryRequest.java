/*
 * Request to endpoint "gcn" that sends the country id under "ci" and expects a CouponResponse,
 * with the level not sent.
 */
package unnamed;

import org.json.JSONException;

public final class CountryRequest extends Request {

    public CountryRequest( int countryId ) {
        try {
            params.put( "ci", countryId );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        endpoint = "gcn";
        responseClass = CouponResponse.class;

        sendLevel = false;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
