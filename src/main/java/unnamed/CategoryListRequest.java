/*
 * Parameterless request to endpoint "gccl" expecting a CategoryListResponse, with the key not
 * sent.
 */
package unnamed;

public final class CategoryListRequest extends Request {

    public CategoryListRequest() {
        endpoint = "gccl";
        responseClass = CategoryListResponse.class;
        sendKey = false;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
