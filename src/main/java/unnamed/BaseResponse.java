/*
 * Common base for server responses. parse keeps the JSON object and its text, and reads the error
 * code from _e and the error text from _t when they are present. Subclasses read their own fields
 * from the protected json, and restoreJson rebuilds that object from the saved text. A response
 * counts as successful when its code is 0, which is also the value when _e is absent.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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

    /**
     * Must run before any getter that reads json, and before restoreJson. A JSONException stops
     * the reading early: a non-numeric _e leaves the code at 0 and also skips _t.
     */
    public void parse(final JSONObject object)
    {
        rawBody = object.toString();
        json = object;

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
            // Replaces json with a fresh object parsed from the saved text, undoing any later
            // changes to it; if parsing fails, the current object is kept.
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

    /**
     * Reads the array under key with Gson. Never null: a missing key gives an empty list, and a
     * bad element keeps the elements read before it.
     */
    protected final <T> ArrayList<T> getList(final String key, final Class<T> type)
    {
        final ArrayList<T> result = new ArrayList<T>();
        final JSONArray array = json.optJSONArray(key);
        if (array != null) {
            final Gson gson = new Gson();
            try {
                for (int i = 0; i < array.length(); i++) {
                    result.add(gson.fromJson(array.getJSONObject(i).toString(), type));
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public final boolean isSuccess()
    {
        return errorCode == 0;
    }
}
