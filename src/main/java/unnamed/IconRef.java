/*
 * Serializable id and URL pair mapped by Gson to keys "i" and "u"; url is null when its key is
 * absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IconRef implements Serializable {

    @SerializedName( "i" )
    int id;

    @SerializedName( "u" )
    String url;

    public final int getId() {
        return id;
    }

    public final String getUrl() {
        return url;
    }
}
