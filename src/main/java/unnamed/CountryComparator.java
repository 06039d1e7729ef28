package unnamed;

import java.util.Comparator;

/**
 * Orders cities by name.
 */
public final class CountryComparator implements Comparator<Country> {

    @Override
    public final int compare( Country first, Country second ) {
        return first.compareByName( second );
    }
}
