/*
 * Holds a privacy policy URL and a guide URL read by Gson from "pp" and "gu"; either is null when
 * its key is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class PolicyInfo {

    @SerializedName( "pp" )
    String privacyPolicyUrl;

    @SerializedName( "gu" )
    String guideUrl;

    public final String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public final String getGuideUrl() {
        return guideUrl;
    }
}
