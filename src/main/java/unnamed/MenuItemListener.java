/*
 * SAX start-element handler that turns each menu item into a MenuItem2 stored under its id. The
 * resource prefixes are stripped from the id, title and icon before storing.
 */
package unnamed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class MenuItemListener implements StartElementListener {

    private MenuItemMap items;
    private MenuParser parser;

    public MenuItemListener( MenuParser parser, MenuItemMap items ) {
        this.parser = parser;
        this.items = items;
    }

    @Override
    public final void start( Attributes attributes ) {
        MenuItem2 item = new MenuItem2();
        // A missing id attribute gives a null key, because stripResourcePrefix returns null
        // unchanged.
        String key = parser.stripResourcePrefix( attributes.getValue( "id" ) );
        item.title = parser.stripResourcePrefix( attributes.getValue( "title" ) );
        item.icon = parser.stripResourcePrefix( attributes.getValue( "icon" ) );
        items.put( key, item );
    }
}
