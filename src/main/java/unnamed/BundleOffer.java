/*
 * Bundle-linked offer filled by Gson from short JSON keys. The bundle's id and name arrive as two
 * flat fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class BundleOffer {

    @SerializedName( "i" )
    int id;

    @SerializedName( "bi" )
    int bundleId;

    @SerializedName( "bn" )
    String bundleName;

    @SerializedName( "t" )
    String title;

    @SerializedName( "cp" )
    int points;

    @SerializedName( "ti" )
    String thumbnailUrl;

    public final int getId() {
        return id;
    }

    /**
     * Builds a new BundleInfo on each call from the two flat fields, so the offer itself never
     * holds one.
     */
    public final BundleInfo getBundle() {
        return new BundleInfo( bundleId, bundleName );
    }

    public final String getTitle() {
        return title;
    }

    public final int getPoints() {
        return points;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
