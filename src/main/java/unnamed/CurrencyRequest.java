/*
 * Request to endpoint "ams" carrying an amount and a currency code. It sends the key and group but
 * not the level, and is marked synchronous.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;

public final class CurrencyRequest extends Request {

    public CurrencyRequest( String currencyCode, double amount ) {
        try {
            // put rejects a NaN or infinite amount with a JSONException. The error is only logged,
            // and "c" is then never put because it comes second.
            params.put( "m", amount );
            params.put( "c", currencyCode );
        } catch ( JSONException e ) {
            Log.e( "ZRRequestManager", e.toString() );
        }
        endpoint = "ams";
        responseClass = EmptyResponse.class;

        sendKey = true;
        sendLevel = false;
        sendGroup = true;
        synchronous = true;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
