/*
 * BaseItem with an int type, ordered by id and then by type, and equal to another TypedItem
 * exactly when both id and type match.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class TypedItem extends BaseItem implements Comparable<Object> {

    @SerializedName( "t" )
    int type;

    public final int getType() {
        return type;
    }

    public final void setType( int type ) {
        this.type = type;
    }

    @Override
    public final int compareTo( Object another ) {
        // A non-TypedItem argument throws ClassCastException. A null one passes the cast and the
        // method returns -1, sorting this item first.
        TypedItem comparedItem = ( TypedItem ) another;
        int result = -1;
        if ( comparedItem != null ) {
            // For example ids 5 and 3 give 2, so this item sorts after the other; only equal ids
            // go on to compare type.
            result = id - comparedItem.id;
            if ( result == 0 ) {
                result = type - comparedItem.type;
            }
        }
        return result;
    }

    @Override
    public final boolean equals( Object another ) {
        TypedItem v = ( another instanceof TypedItem ) ? ( TypedItem ) another : null;
        return ( v != null ) && ( id == v.id ) && ( type == v.type );
    }
}
