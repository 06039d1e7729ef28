/*
 * Read-only offer record filled by Gson from short JSON keys. Having no setters, its values come
 * only from parsing or from code in this package.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class Offer {

    @SerializedName( "i" )
    int id;

    @SerializedName( "cp" )
    int points;

    @SerializedName( "t" )
    String title;

    @SerializedName( "sd" )
    String subtitle;

    @SerializedName( "ti" )
    String thumbnailUrl;

    /**
     * Numeric fields keep Java defaults when their key is absent from the JSON, so a missing
     * price, discount, cap or minimum reads as 0 or 0.0 rather than as unknown.
     */
    @SerializedName( "sp" )
    double price;

    @SerializedName( "dp" )
    double discountPrice;

    @SerializedName( "dpc" )
    int dailyCap;

    @SerializedName( "dmn" )
    double minimumAmount;

    /**
     * Stored as a plain string; nothing here checks its format or whether it is null.
     */
    @SerializedName( "csb" )
    String clickUrl;

    public final int getId() {
        return id;
    }

    public final int getPoints() {
        return points;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final int getDailyCap() {
        return dailyCap;
    }

    public final double getPrice() {
        return price;
    }

    public final double getDiscountPrice() {
        return discountPrice;
    }

    public final String getClickUrl() {
        return clickUrl;
    }

    public final double getMinimumAmount() {
        return minimumAmount;
    }
}
