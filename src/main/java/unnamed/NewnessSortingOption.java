/*
 * Newness sort option at position 0, stored in the newness_asc column.
 */
package unnamed;

public final class NewnessSortingOption extends SortingOption
{
    public NewnessSortingOption(final boolean ascending) {
        super(0, "new", "newness_asc", "offer_filter_sort_newness", ascending);
    }
}
