package com.jalrorel.game.dochki2.free;

/**
 * Image item of a form (label, image, layout, alternate text). The resource check asks it whether
 * a name matches its list (Item.dfnc_isResourceXored).
 */
public class ImageLabel extends Item {

    public static int defaultPadding;

    protected Image image;
    protected String altText;

    public ImageLabel(String label, Image image, int layout, String altText) {
        this.image = image;
        this.altText = altText;
        setLabel(label);
        setLayout(layout);
    }

    /**
     * No integrity record ships with this build, so there are no properties to set: null, and the
     * caller's check fails.
     */
    public static Object dfnc_setGameProperties(ChoiceList list, Object param) {
        return null;
    }

    /**
     * No xor record ships with this build, so nothing is put and the integrity check fails.
     */
    public static boolean dfnc_putXorer2HT(BaseMidlet midlet) {
        return false;
    }
}
