package unnamed;

import java.util.Comparator;

/**
 * Orders countries by name.
 */
public final class CategoryComparator implements Comparator<Category> {

    @Override
    public final int compare( Category first, Category second ) {
        return first.compareByName( second );
    }
}
