package unnamed;

import android.sax.TextElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Stores the text of each string element under its name.
 */
final class StringTextListener implements TextElementListener {

    private HashMap<String, String> strings;
    private String name;

    StringTextListener(StringsParser parser, HashMap<String, String> strings) {
        this.strings = strings;
    }

    @Override
    public final void start(Attributes attributes) {
        name = attributes.getValue("name");
    }

    @Override
    public final void end(String body) {
        strings.put(name, body);
    }
}
