package unnamed;

import android.sax.StartElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Starts a new entry for each plurals element and hands it to the item handler.
 */
final class PluralsStartListener implements StartElementListener {

    private HashMap<String, PluralEntry> plurals;
    private PluralItemHandler itemHandler;

    PluralsStartListener(PluralsParser parser, HashMap<String, PluralEntry> plurals, PluralItemHandler itemHandler) {
        this.plurals = plurals;
        this.itemHandler = itemHandler;
    }

    @Override
    public final void start(Attributes attributes) {
        PluralEntry entry = new PluralEntry();
        plurals.put(attributes.getValue("name"), entry);
        itemHandler.entry = entry;
    }
}
