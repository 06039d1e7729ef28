/*
 * Parameterless request to endpoint "goc" expecting a ClickOffersResponse, with the key not sent.
 */
package unnamed;

public final class ClickOffersRequest extends Request {

    public ClickOffersRequest() {
        endpoint = "goc";
        responseClass = ClickOffersResponse.class;
        sendKey = false;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
