package unnamed;

import android.sax.RootElement;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xml.sax.SAXException;

/**
 * Provides API to parse the Android dimens.xml
 * that has the locale-specific dimension resources
 */
public final class DimenParser extends BaseResourceParser {
    /**
     * Supported units and the types they map to
     */
    private static ArrayList<UnitSpec> UNITS = new ArrayList<UnitSpec>();

    static {
        UNITS.add(new UnitSpec("px", 0));
        UNITS.add(new UnitSpec("dip", 1));
        UNITS.add(new UnitSpec("dp", 1));
        UNITS.add(new UnitSpec("sp", 2));
        UNITS.add(new UnitSpec("pt", 3));
        UNITS.add(new UnitSpec("in", 4));
        UNITS.add(new UnitSpec("mm", 5));
    }

    public DimenParser(ApkResourceReader archive, DisplayMetrics metrics) {
        super(archive);
    }

    public final HashMap<String, TypedValue> parseDimens() throws ResourceException {
        HashMap<String, TypedValue> map = new HashMap<String, TypedValue>();
        RootElement root = new RootElement("resources");
        root.getChild("dimen").setTextElementListener(new DimenTextListener(this, map));
        try (InputStream stream = openAsset("res/values/dimens.xml")) {
            Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());
        } catch (SAXException exception) {
            Log.e("DimenParser", exception.toString());
        } catch (Exception exception2) {
            throw new ResourceException(exception2);
        }
        return map;
    }

    /** Resolves the dimension string value to the type value */
    final TypedValue parseDimenValue(String value) {
        TypedValue dimenValue = new TypedValue();
        dimenValue.type = 0;
        Iterator dimenIterator = UNITS.iterator();
        while (dimenIterator.hasNext()) {
            UnitSpec unitSpec = (UnitSpec) dimenIterator.next();
            int unitIndex = value.indexOf(unitSpec.suffix);
            if (unitIndex < 0) {
                continue;
            }
            try {
                float numValue = Float.parseFloat(value.substring(0, unitIndex));
                dimenValue = new TypedValue();
                // px -> 0, dp -> 1, sp -> 2, pt -> 3, in -> 4, mm -> 5, COMPLEX_UNIT_MASK -> 15
                // type 5 is TypedValue.TYPE_DIMENSION
                dimenValue.type = 5;
                // fixed point with 23 fractional bits; only whole numbers fit the 23p0 radix
                long result = (long) ((8.388608E6f * numValue) + 0.5f);
                if ((result & 0x7fffffL) != 0) {
                    throw new IllegalArgumentException("Current implementation supports only 23p0 format");
                }
                int lows = (int) ((Math.abs(result) >> 23) & 0xffffff);
                if (numValue < 0.0f) {
                    lows = (-lows) & 0xffffff;
                }
                // mantissa above the radix bits (radix 0), unit in the lowest bits
                dimenValue.data = unitSpec.unitType & 0xf | lows << 8;
                return dimenValue;
            } catch (NumberFormatException e) {
                break;
            }
        }
        return dimenValue;
    }
}
