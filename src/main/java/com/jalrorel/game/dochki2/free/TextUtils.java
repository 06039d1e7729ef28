package com.jalrorel.game.dochki2.free;

/**
 * The item that gives the package checksum text, and the name of the application property that
 * the display check reads (none is set in this build).
 */
public class TextUtils {

    public static Item helper = Item.DUMMY_KEY;
    public static Object propertyName = null;
}
