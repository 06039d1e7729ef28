package unnamed;

import java.util.HashMap;

/**
 * Menu items of one menu, by item id name.
 */
public final class MenuItemMap extends HashMap<String, MenuItem2> {
}
