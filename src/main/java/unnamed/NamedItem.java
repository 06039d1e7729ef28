/*
 * BaseItem whose text form is its name, so toString returns null when no name was set.
 */
package unnamed;

public class NamedItem extends BaseItem {

    @Override
    public String toString() {
        return name;
    }
}
