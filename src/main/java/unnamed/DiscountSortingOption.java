/*
 * Discount sort option at position 2, stored in the discount_asc column.
 */
package unnamed;

public final class DiscountSortingOption extends SortingOption
{
    public DiscountSortingOption(final boolean ascending) {
        super(2, "discount", "discount_asc", "offer_filter_sort_discount", ascending);
    }
}
