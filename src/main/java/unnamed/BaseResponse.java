package unnamed;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of all replies. parse keeps the object and its text, so restoreJson can rebuild json after
 * it was altered.
 */
public class BaseResponse
{
    @SerializedName("_e")
    private int errorCode = 0;
    @SerializedName("_t")
    private String errorText = null;
    protected JSONObject json = null;
    private String rawBody = null;

    public BaseResponse()
    {
        super();
    }

    public void parse(final JSONObject object)
    {
        rawBody = object.toString();
        json = object;

        // A mistyped "_e" or "_t" is ignored and keeps its default. errorCode then stays 0, which
        // isSuccess reads as success.
        try {
            if (json.has("_e")) {
                errorCode = json.getInt("_e");
            }
            if (json.has("_t")) {
                errorText = json.getString("_t");
            }
        } catch (final JSONException ignore) {
            // do nothing
        }
    }

    public final void restoreJson()
    {
        try {
            json = new JSONObject(rawBody);
        } catch (final JSONException ignore) {
            // do nothing
        }
    }

    public final int getErrorCode()
    {
        return errorCode;
    }

    public final String getErrorText()
    {
        return errorText;
    }

    public final boolean isSuccess()
    {
        // Any nonzero code, negative ones included, counts as failure.
        return errorCode == 0;
    }
}
