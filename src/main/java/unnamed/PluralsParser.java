/*
 * Parses res/values/plurals.xml through openAsset into a map of PluralEntry values. A start
 * listener on each plurals element and a text listener on its item children share one
 * PluralItemHandler, and both are given this parser, which also holds the index passed to the
 * constructor. Malformed XML is logged and the partly filled map is returned. Other failures, such
 * as openAsset throwing, are rethrown as ResourceException.
 */
package unnamed;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xml.sax.SAXException;

public final class PluralsParser extends BaseResourceParser {

    int index = 0;

    public PluralsParser( ApkResourceReader reader, int index ) {
        super( reader );
        this.index = index;
    }

    public final HashMap<String, PluralEntry> parsePlurals() throws ResourceException {
        HashMap<String, PluralEntry> plurals = new HashMap<String, PluralEntry>();

        RootElement root = new RootElement( "resources" );
        // getChild matches only direct children: plurals directly under resources, and items
        // directly under each plurals.
        Element plurallist = root.getChild( "plurals" );
        Element pluralitem = plurallist.getChild( "item" );

        PluralItemHandler itemHandler = new PluralItemHandler( this );

        plurallist.setStartElementListener( new PluralsStartListener( this, plurals, itemHandler ) );
        pluralitem.setTextElementListener( itemHandler );

        InputStream stream = null;
        try {
            stream = openAsset( "res/values/plurals.xml" );
            Xml.parse( stream, Xml.Encoding.UTF_8, root.getContentHandler() );
        } catch ( SAXException ignored ) {
            Log.e( "PluralsParser", ignored.toString() );
        } catch ( Exception ignored ) {
            throw new ResourceException( ignored );
        } finally {
            // stream stays null if openAsset failed, so the close is skipped. Close errors are
            // dropped so they cannot replace the returned map or the ResourceException already
            // thrown.
            if ( stream != null ) {
                try {
                    stream.close();
                } catch ( IOException ignored ) {
                }
            }
        }

        return plurals;
    }
}
