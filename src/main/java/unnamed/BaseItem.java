/*
 * Base for Gson-read items, mapping key "i" to id and "n" to name.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public abstract class BaseItem {

    @SerializedName( "i" )
    public int id;

    @SerializedName( "n" )
    public String name;
}
