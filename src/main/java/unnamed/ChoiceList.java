package unnamed;

import java.util.ArrayList;

/**
 * Gson fills it through the no-argument constructor.
 */
public class ChoiceList<T> extends ArrayList<T> implements ChoiceCollection<T> {

    @Override
    public final String[] toStringArray() {
        String[] result = new String[size()];
        for ( int i = 0; i < result.length; i++ ) {
            result[i] = String.valueOf( get( i ) );
        }
        return result;
    }
}
