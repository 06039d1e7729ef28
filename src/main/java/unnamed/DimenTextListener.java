package unnamed;

import android.sax.TextElementListener;
import android.util.TypedValue;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Stores the value of each dimen element under its name.
 */
final class DimenTextListener implements TextElementListener {

    private DimenParser parser;
    private HashMap<String, TypedValue> dimens;
    private String name;

    DimenTextListener(DimenParser parser, HashMap<String, TypedValue> dimens) {
        this.parser = parser;
        this.dimens = dimens;
    }

    @Override
    public final void start(Attributes attributes) {
        name = attributes.getValue("name");
    }

    @Override
    public final void end(String body) {
        dimens.put(name, parser.parseDimenValue(body.trim()));
    }
}
