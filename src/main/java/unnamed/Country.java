/*
 * Country read by Gson from keys "ci" and "cn", with NONE as a "---" placeholder.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class Country {

    public static final Country NONE = new Country( 0, "---" );

    @SerializedName( "ci" )
    int id = 0;

    @SerializedName( "cn" )
    String name;

    private Country( int id, String name ) {
        this.name = name;
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    @Override
    public final String toString() {
        return this.name;
    }

    public final int compareByName( Country other ) {
        // Case-sensitive comparison; a null name on either side throws NullPointerException.
        return this.name.compareTo( other.name );
    }
}
