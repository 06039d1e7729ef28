package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Leaderboard row, filled by Gson from the keys "n", "ti" and "p".
 */
public class LeaderboardEntry {

    @SerializedName( "n" )
    String name;

    @SerializedName( "ti" )
    String imageUrl;

    @SerializedName( "p" )
    int points;

    public final String getName() {
        return name;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final int getPoints() {
        return points;
    }
}
