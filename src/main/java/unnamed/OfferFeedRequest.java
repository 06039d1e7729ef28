/*
 * Parameterless request to endpoint "gof" expecting an OfferFeedResponse, with the key not sent.
 */
package unnamed;

public final class OfferFeedRequest extends Request {

    public OfferFeedRequest() {
        endpoint = "gof";
        responseClass = OfferFeedResponse.class;
        sendKey = false;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
