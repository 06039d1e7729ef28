package unnamed;

/**
 * Title and icon resource names of one menu item.
 */
final class MenuItem2 {

    String title;
    String icon;
}
