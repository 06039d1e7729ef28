/*
 * Reads a menu XML resource through openAsset into a MenuItemMap keyed by stripped item id. Items
 * directly under menu and items inside a group share one MenuItemListener, so both end up in one
 * flat map. Parse and read failures are logged, and whatever was collected before the failure is
 * returned.
 */
package unnamed;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import java.io.InputStream;

import org.xml.sax.SAXException;

public final class MenuParser extends BaseResourceParser {

    public MenuParser( ApkResourceReader reader ) {
        super( reader );
    }

    public final MenuItemMap loadMenu( String resourceName ) {
        MenuItemMap menu = new MenuItemMap();

        RootElement root = new RootElement( "menu" );

        MenuItemListener itemHandler = new MenuItemListener( this, menu );
        // getChild matches only direct children, so items nested deeper than one group level, such
        // as inside a submenu, get no listener and are skipped.
        Element group = root.getChild( "group" );
        Element item = root.getChild( "item" );
        item.setStartElementListener( itemHandler );

        Element groupItem = group.getChild( "item" );
        groupItem.setStartElementListener( itemHandler );

        // try-with-resources closes the stream even when parsing fails. An openAsset failure falls
        // into the generic catch and yields an empty map.
        try ( InputStream stream = openAsset( "res/menu/" + resourceName + ".xml" ) ) {
            Xml.parse( stream, Xml.Encoding.UTF_8, root.getContentHandler() );
        } catch ( SAXException ignored ) {
            Log.e( "MenuParser", ignored.toString() );
        } catch ( Exception ignored ) {
            Log.e( "MenuParser", ignored.toString() );
        }

        return menu;
    }

    // drops everything up to and including the first '/' of a resource reference
    final String stripResourcePrefix( String value ) {
        // For example "@+id/settings" becomes "settings". A value without '/' stays whole, because
        // indexOf returns -1 and substring starts at 0.
        return ( value != null ) ? value.substring( value.indexOf( '/' ) + 1 ) : value;
    }
}
