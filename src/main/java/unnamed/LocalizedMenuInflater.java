package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.ArrayList;

/**
 * Menu inflater that can give inflated menus the titles and icons of the loaded locale.
 */
public final class LocalizedMenuInflater extends MenuInflater {
    private Activity activity;
    /** Names of the menus inflated so far */
    private ArrayList<String> menuNames = new ArrayList<String>();

    public LocalizedMenuInflater(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void inflate(int menuRes, Menu menu) {
        super.inflate(menuRes, menu);
        String name = this.activity.getResources().getResourceEntryName(menuRes);
        if (!this.menuNames.contains(name)) {
            this.menuNames.add(name);
        }
    }

    /** Sets the locale's title and icon on each item that the inflated menus list */
    public final void localizeMenu(Menu menu) {
        Resources resources = this.activity.getResources();
        if (!(resources instanceof LocaleResourcesWrapper)) {
            return;
        }
        for (String name : this.menuNames) {
            MenuItemMap items = ((LocaleResourcesWrapper) resources).getXml(name);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                MenuItem2 item = items.get(resources.getResourceEntryName(menuItem.getItemId()));
                if (item == null) {
                    continue;
                }
                if (item.title != null) {
                    menuItem.setTitle(resources.getText(ApkResourceReader.getResourceId(this.activity, "string", item.title)));
                }
                if (item.icon != null) {
                    menuItem.setIcon(resources.getDrawable(ApkResourceReader.getResourceId(this.activity, "drawable", item.icon)));
                }
            }
        }
    }
}
