package unnamed;

/**
 * Brand of the offer filter, filled from the keys "i" and "n". Equal when the ids match.
 */
public final class BundleInfo extends NamedItem {

    public BundleInfo( int id, String name ) {
        this.id = id;
        this.name = name;
    }

    @Override
    public final boolean equals( Object another ) {
        return ( another instanceof BundleInfo ) && ( id == ( ( BundleInfo ) another ).id );
    }

    @Override
    public final int hashCode() {
        return id;
    }
}
