/*
 * Profile response that reads each field on demand from the parsed JSON. parse throws
 * ErrorException when a successful response lacks key e. Each getter either uses an opt method
 * with a default, or catches a missing or mistyped key, logs a warning and returns null, -1 or
 * false. getProfile maps the b object to a SimpleDate with Gson.
 */
package unnamed;

import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProfileResponse extends BaseResponse implements Serializable {
    private String pendingToken = null;

    @Override
    public final void parse(final JSONObject obj) {
        super.parse(obj);
        // A failed response (nonzero _e) skips this check, so error replies without e still parse.
        if (isSuccess() && !json.has("e")) {
            throw new ErrorException("Отсутствует обязательный параметр e");
        }
    }

    public final String getEmail() {
        String email = null;
        try {
            email = json.getString("e");
        } catch (final JSONException e) {
            Log.w("ZRGetProfileResponse", e.toString());
        }
        return email;
    }

    public final String getUserId() {
        String userId = null;
        try {
            userId = json.getString("i");
        } catch (final JSONException e) {
            Log.w("ZRGetProfileResponse", e.toString());
        }
        return userId;
    }

    public final int getOfferType() {
        // optInt falls back to the default category's id when o is missing or is not a number.
        return json.optInt("o", Category.DEFAULT.getId());
    }

    public final int getCount() {
        // Reads c, and uses Country.NONE's id when it is absent.
        return json.optInt("c", Country.NONE.getId());
    }

    public final String getName() {
        String name = null;
        try {
            name = json.getString("n");
        } catch (final JSONException e) {
            Log.w("ZRGetProfileResponse", e.toString());
        }
        return name;
    }

    public final String getSignature() {
        String signature = null;
        try {
            signature = json.getString("s");
        } catch (final JSONException e) {
            Log.w("ZRGetProfileResponse", e.toString());
        }
        return signature;
    }

    public final int getGrade() {
        // Stays -1 when g is missing or is not an integer.
        int level = -1;
        try {
            level = json.getInt("g");
        } catch (final JSONException e) {
            Log.w("ZRGetProfileResponse", e.toString());
        }
        return level;
    }

    public final int getPage() {
        return json.optInt("p", -1);
    }

    public final SimpleDate getProfile() {
        SimpleDate profile = null;
        try {
            final Gson gson = new Gson();
            // json.get throws JSONException when b is missing, which returns null. A b that Gson
            // cannot map raises a Gson exception, which this catch does not handle.
            final String raw = json.get("b").toString();
            profile = gson.fromJson(raw, SimpleDate.class);
        } catch (final JSONException e) {
            Log.w("ZRGetProfileResponse", e.toString());
        }
        return profile;
    }

    public final String getUserName() {
        String un = null;
        try {
            un = json.getString("uan");
        } catch (final JSONException e) {
            Log.w("ZRGetProfileResponse", e.toString());
        }
        return un;
    }

    public final void setPendingToken(final String pendingToken) {
        this.pendingToken = pendingToken;
    }

    public final int getLimit() {
        return json.optInt("_l", -1);
    }

    public final boolean isFlagged() {
        boolean flagged = false;
        try {
            // getBoolean also accepts the strings true and false in any letter case; any other
            // value leaves false.
            flagged = json.getBoolean("f");
        } catch (final JSONException e) {
            Log.w("ZRGetProfileResponse", e.toString());
        }
        return flagged;
    }
}
