/*
 * Price sort option at position 3, stored in the price_asc column.
 */
package unnamed;

public final class PriceSortingOption extends SortingOption
{
    public PriceSortingOption(final boolean ascending) {
        super(3, "price", "price_asc", "offer_filter_sort_price", ascending);
    }
}
