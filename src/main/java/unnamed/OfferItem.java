package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Game of the games grid, filled by Gson from the keys "i", "t" and "ti".
 */
public class OfferItem {

    @SerializedName( "i" )
    int id;

    @SerializedName( "t" )
    String title;

    @SerializedName( "ti" )
    String imageUrl;

    public final int getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }

    public final String getImageUrl() {
        return imageUrl;
    }
}
