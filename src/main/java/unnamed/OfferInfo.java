package unnamed;

/**
 * Offer type of the offer filter, filled from the keys "i" and "n". Equal when the ids match.
 */
public final class OfferInfo extends NamedItem {

    public OfferInfo( int id, String name ) {
        this.id = id;
        this.name = name;
    }

    @Override
    public final boolean equals( Object another ) {
        return ( another instanceof OfferInfo ) && ( id == ( ( OfferInfo ) another ).id );
    }

    @Override
    public final int hashCode() {
        return id;
    }
}
