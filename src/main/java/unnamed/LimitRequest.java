/*
 * Request to endpoint "gsl" expecting a LimitResponse, sending neither key nor level. "_l" is
 * present only after setLimit, and a later call overwrites it.
 */
package unnamed;

import org.json.JSONException;

public final class LimitRequest extends Request {

    public LimitRequest() {
        endpoint = "gsl";
        responseClass = LimitResponse.class;
        sendKey = false;
        sendLevel = false;
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    public final void setLimit( int limit ) {
        try {
            params.put( "_l", limit );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }
}
