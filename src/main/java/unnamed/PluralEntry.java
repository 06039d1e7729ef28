package unnamed;

import android.icu.text.PluralRules;

import java.util.HashMap;
import java.util.Locale;

/**
 * The texts of one plurals element, by quantity keyword.
 */
final class PluralEntry {

    final HashMap<String, String> items = new HashMap<String, String>();

    /** Picks the text for the quantity by the plural rules of the current locale */
    final String forQuantity(int quantity) {
        String text = items.get(PluralRules.forLocale(Locale.getDefault()).select(quantity));
        return text != null ? text : items.get("other");
    }
}
