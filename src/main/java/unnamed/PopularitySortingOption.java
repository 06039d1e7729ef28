/*
 * Popularity sort option at position 1, stored in the popularity_asc column.
 */
package unnamed;

public final class PopularitySortingOption extends SortingOption
{
    public PopularitySortingOption(final boolean ascending) {
        super(1, "popular", "popularity_asc", "offer_filter_sort_popularity", ascending);
    }
}
