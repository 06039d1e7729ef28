package unnamed;

/**
 * Offer category of the filter, filled from the keys "i" and "n". Ordered by id, the order the
 * filter store returns them in.
 */
public final class CategoryInfo extends NamedItem implements Comparable<CategoryInfo> {

    public CategoryInfo( int id, String name ) {
        this.id = id;
        this.name = name;
    }

    @Override
    public final int compareTo( CategoryInfo another ) {
        // Like TypedItem, an absent selection sorts before every item instead of throwing.
        return another == null ? -1 : id - another.id;
    }
}
