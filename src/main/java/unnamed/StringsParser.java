/*
 * Parses res/values/strings.xml through openAsset into a map that a StringTextListener fills from
 * each string element directly under resources. Malformed XML is logged and the partly filled map
 * is returned. Any other failure, including one from openAsset, is rethrown as ResourceException.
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

public final class StringsParser extends BaseResourceParser {

    public StringsParser( ApkResourceReader reader ) {
        super( reader );
    }

    public final HashMap<String, String> parseStrings() throws ResourceException {
        HashMap<String, String> strings = new HashMap<String, String>();

        RootElement root = new RootElement( "resources" );
        Element item = root.getChild( "string" );

        item.setTextElementListener( new StringTextListener( this, strings ) );

        InputStream stream = null;
        try {
            stream = openAsset( "res/values/strings.xml" );
            Xml.parse( stream, Xml.Encoding.UTF_8, root.getContentHandler() );
        } catch ( SAXException ignored ) {
            Log.e( "StringsParser", ignored.toString() );
        } catch ( Exception ignored ) {
            throw new ResourceException( ignored );
        } finally {
            // The null check covers an openAsset failure. A failing close is ignored so it cannot
            // hide the returned map or a ResourceException already thrown.
            if ( stream != null ) {
                try {
                    stream.close();
                } catch ( IOException ignored ) {
                }
            }
        }

        return strings;
    }

}
