/*
 * Mutable width and height pair mapped by Gson to "w" and "h"; the no-argument constructor leaves
 * both at 0.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class Size {

    @SerializedName( "w" )
    public int width;

    @SerializedName( "h" )
    public int height;

    public Size() {
    }

    public Size( int width, int height ) {
        this.width = width;
        this.height = height;
    }
}
