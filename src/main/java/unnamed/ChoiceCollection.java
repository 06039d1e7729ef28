package unnamed;

import java.util.List;

/**
 * A list of choices that a picker shows by their string forms.
 */
public interface ChoiceCollection<T> extends List<T> {

    String[] toStringArray();
}
