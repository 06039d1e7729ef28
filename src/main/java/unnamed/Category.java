/*
 * Category with a list of Country choices, read by Gson from "oi", "on" and "cl". DEFAULT is a
 * "---" placeholder whose only choice is Country.NONE.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class Category {

    public static final Category DEFAULT;

    static {
        DEFAULT = new Category( 0, "---" );
        // choices has no initializer, so DEFAULT needs its list set here; otherwise getChoices
        // returns null and addChoice throws.
        DEFAULT.choices = new ChoiceList<Country>();
        DEFAULT.choices.add( Country.NONE );
    }

    @SerializedName( "oi" )
    int id = 0;

    @SerializedName( "on" )
    String name;

    @SerializedName( "cl" )
    ChoiceList<Country> choices;

    private Category( int id, String name ) {
        this.name = name;
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final ChoiceCollection<Country> getChoices() {
        return choices;
    }

    public final boolean addChoice( Country country ) {
        return choices.add( country );
    }

    @Override
    public String toString() {
        return name;
    }

    public final int compareByName( Category other ) {
        // Case-sensitive String comparison; a null name on either side throws
        // NullPointerException.
        return name.compareTo( other.name );
    }
}
