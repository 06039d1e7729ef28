/*
 * Loads a locale archive once, at construction, and answers string, plural, dimension, drawable,
 * menu and raw stream lookups by resource name. The constructor reads strings, indexes drawables
 * by density directory, and then reads plurals and dimensions from the same ApkResourceReader. If
 * opening or parsing fails, the error is logged and the maps not yet filled stay null. Lookups
 * then return null or leave the value untouched, and the wrapper falls back to the app's own
 * resources. Drawables are created from archive entries on demand and kept in soft references, one
 * per entry.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Locale;

/**
 * Holds the strings, plurals, dimensions and drawables
 * read from a locale archive
 */
public final class LocaleResources implements ResourceProvider {
    /**
     * Compared with the device language, which lets locale selection be skipped for English
     * ("en").
     */
    public static final String ENGLISH_LANGUAGE = Locale.ENGLISH.getLanguage();

    private ApkResourceReader archive;

    /**
     * Stores drawable resource maps
     */
    private DrawableDirectory defaultDirectory = new DrawableDirectory();
    private DrawableDirectory xhdpiDirectory = new DrawableDirectory();
    private DrawableDirectory hdpiDirectory = new DrawableDirectory();
    private DrawableDirectory mdpiDirectory = new DrawableDirectory();
    private DrawableDirectory ldpiDirectory = new DrawableDirectory();
    private DrawableDirectory nodpiDirectory = new DrawableDirectory();

    /**
     * Used for plurals resolution
     */
    private int defaultLocale;

    private HashMap<String, String> strings;
    private HashMap<String, PluralEntry> plurals;
    private HashMap<String, TypedValue> dimens;

    /**
     * A failure stops the remaining steps. If string parsing throws, for example, drawables,
     * plurals and dimensions are never loaded.
     */
    public LocaleResources(int defaultLocale, DisplayMetrics metrics, String zipFileName) {
        this.defaultLocale = defaultLocale;
        try {
            this.archive = new ApkResourceReader(zipFileName);
            this.strings = new StringsParser(this.archive).parseStrings();
            new DrawableIndexer(this.archive).indexDrawables(this.defaultDirectory, this.xhdpiDirectory, this.hdpiDirectory, this.mdpiDirectory, this.ldpiDirectory, this.nodpiDirectory);
            this.plurals = new PluralsParser(this.archive, this.defaultLocale).parsePlurals();
            this.dimens = new DimenParser(this.archive, metrics).parseDimens();
        } catch (ResourceException exception) {
            Log.e("LocaleResources", "Unable to load locale archive: " + zipFileName, exception);
        } catch (IOException ioException) {
            Log.e("LocaleResources", "Unable to load locale archive: " + zipFileName, ioException);
        }
    }

    @Override
    public final void getValue(String name, TypedValue value) {
        // With no dimension map, the value is left as the caller passed it. A name missing from
        // the map sets type 0 (TYPE_NULL), which the wrapper reads as its cue to fall back.
        if (this.dimens != null) {
            TypedValue dimensValue = (TypedValue)this.dimens.get(name);
            if (dimensValue == null) {
                value.type = 0;
            } else {
                value.setTo(dimensValue);
            }
        }
    }

    @Override
    public final String getString(String name) {
        String val = null;
        if (this.strings != null) {
            val = (String)this.strings.get(name);
        }
        return val;
    }

    @Override
    public final String getString(String name, int quantity) {
        String val = null;
        if (this.plurals != null) {
            PluralEntry plurals = (PluralEntry)this.plurals.get(name);
            if (plurals != null) {
                val = plurals.forQuantity(quantity);
            }
        }
        return val;
    }

    @Override
    public final CharSequence getText(String name) {
        CharSequence text = null;
        String str = getString(name);
        if (str != null) {
            // Html.fromHtml turns markup in the string, such as bold tags, into styled text.
            text = Html.fromHtml(str);
        }
        return text;
    }

    @Override
    public final Drawable getDrawable2(LocaleResourcesWrapper wrapper, TypedValue value, String name) {
        // Density-independent drawables win over everything else, then the density list is tried,
        // then the default directory.
        Drawable drawable = getDrawableFromDirectory(wrapper, value, this.nodpiDirectory, name);
        if (drawable == null) {
            DrawableDirectory[] priorityList = new DrawableDirectory[]{this.xhdpiDirectory, this.hdpiDirectory, this.mdpiDirectory, this.ldpiDirectory};
            int pos = 0;
            // The density sets where the scan starts, and the scan only moves toward lower
            // densities. A density of 240 tries hdpi, mdpi and ldpi; 160 starts at mdpi; 120 tries
            // only ldpi. Any other value, 320 included, starts at xhdpi and tries all four.
            switch (LocaleLoader.getInstance().getDensity()) {
                case 160: {
                    pos = 2;
                    break;
                }
                case 240: {
                    pos = 1;
                    break;
                }
                case 120: {
                    pos = 3;
                    break;
                }
            }
            for (int i = pos; i < priorityList.length; i++) {
                DrawableDirectory directory = priorityList[i];
                drawable = getDrawableFromDirectory(wrapper, value, directory, name);
                if (drawable != null) {
                    Log.e("LocaleResources", directory.path + ": getDrawable(" + name + ")");
                    break;
                }
            }
            if (drawable == null) {
                drawable = getDrawableFromDirectory(wrapper, value, this.defaultDirectory, name);
                if (drawable != null) {
                    Log.e("LocaleResources", "default: getDrawable(" + name + ")");
                } else {
                    Log.e("LocaleResources", "getDrawable(" + name + ") is null");
                }
            }
        } else {
            Log.e("LocaleResources", "nodpi: getDrawable(" + name + ")");
        }
        return drawable;
    }

    /**
     * Looks up the drawable in the directory, creating it when it isn't cached
     * @param wrapper The resources wrapper
     * @param value The typed value
     * @param directory The drawable directory
     * @param name The name to look up
     * @return Cached drawable or new one
     */
    private Drawable getDrawableFromDirectory(LocaleResourcesWrapper wrapper, TypedValue value, DrawableDirectory directory, String name) {
        Drawable drawable = null;
        CacheEntry entry = directory.get(name);
        if (entry != null) {
            // A missing or a cleared soft reference both lead to a new drawable; the reference
            // lets the system reclaim cached drawables when memory runs low.
            boolean needsRecreation = true;
            if (entry.cachedDrawable != null) {
                drawable = entry.cachedDrawable.get();
                if (drawable != null) {
                    needsRecreation = false;
                }
            }
            if (needsRecreation) {
                drawable = createDrawable(wrapper, value, directory.path, entry.path);
                // If creation failed, the entry stores a reference to null, so the next lookup
                // reads the archive again.
                entry.cachedDrawable = new SoftReference<>(drawable);
            }
        }
        return drawable;
    }

    private Drawable createDrawable(LocaleResourcesWrapper wrapper, TypedValue value, String prefix, String fileName) {
        Drawable drawable = null;
        String fullPath = prefix + fileName;
        try (InputStream stream = this.archive.openEntry(fullPath)) {
            // The typed value and the wrapper let Drawable apply the density recorded in the
            // value; the file name serves as the source name.
            drawable = Drawable.createFromResourceStream(wrapper, value, stream, fileName);
        } catch (IOException e) {
            Log.e("LocaleResources", "Unable to create drawable for: " + fullPath);
        }
        return drawable;
    }

    @Override
    public final MenuItemMap getXml(String name) {
        MenuItemMap menuItemMap = null;
        if (name != null) {
            // Each call parses the menu anew; nothing is cached.
            menuItemMap = new MenuParser(this.archive).loadMenu(name);
        }
        return menuItemMap;
    }

    @Override
    public final InputStream openStream(String id) {
        // Null here means the archive never opened, which makes the wrapper use the app's raw
        // resource. A missing entry instead throws NotFoundException, which gets no fallback.
        if (this.archive == null) {
            return null;
        }
        try {
            return this.archive.openEntry("res/raw/" + id + ".html");
        } catch (IOException exception) {
            throw new Resources.NotFoundException(exception.getMessage());
        }
    }
}
