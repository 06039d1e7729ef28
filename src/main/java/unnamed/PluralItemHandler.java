package unnamed;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

/**
 * Adds the text of each plurals item to the entry being read.
 */
final class PluralItemHandler implements TextElementListener {

    /** Set by PluralsStartListener for each plurals element */
    PluralEntry entry;
    private String quantity;

    PluralItemHandler(PluralsParser parser) {
    }

    @Override
    public final void start(Attributes attributes) {
        quantity = attributes.getValue("quantity");
    }

    @Override
    public final void end(String body) {
        entry.items.put(quantity, body);
    }
}
