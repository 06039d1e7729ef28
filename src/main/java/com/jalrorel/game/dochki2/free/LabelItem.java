package com.jalrorel.game.dochki2.free;

/**
 * Text item that keeps the list of resource patterns of the resource check (encodedList, empty in
 * this build).
 */
public class LabelItem extends TextItem {

    public static Object encodedList = null;

    public LabelItem(String label, String text) {
        super(label, text);
    }
}
