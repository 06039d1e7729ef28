/*
 * Caches brands, offers, locations and categories, plus the user's saved filter selection, in a
 * local SQLite database and serves them through FilterDao. One shared instance is created lazily
 * under a static lock. loadFilters hands that instance back at once when all four list tables hold
 * rows; otherwise it starts a chain of network requests whose listeners fill the empty tables
 * before the caller is called back. The filter_selected table holds one seeded row. Its category
 * and location columns store row ids of the list tables, and getSelection rebuilds its sorting
 * columns and digit sequence into SortingOption objects.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public final class FilterDatabase extends SQLiteOpenHelper implements FilterSource, FilterDao
{
    /**
     * Guards lazy creation so that concurrent first calls still create only one helper.
     */
    private static Object lock;

    /**
     * Kept from the first caller; FilterDatabaseCallback also uses it to reach RequestManager.
     */
    Context context;
    private static FilterDatabase instance;
    
    static {
        FilterDatabase.lock = new Object();
    }
    
    private FilterDatabase(final Context context) {
        // Database file zee.db at schema version 3; opening a file with a lower version runs
        // onUpgrade.
        super(context, "zee.db", null, 3);
        this.context = context;
    }
    
    /**
     * Only the first context is used; later calls return the existing instance whatever context
     * they pass.
     */
    private static FilterDatabase getInstance(final Context context) {
        synchronized (FilterDatabase.lock) {
            if (FilterDatabase.instance == null) {
                FilterDatabase.instance = new FilterDatabase(context);
            }
            return FilterDatabase.instance;
        }
    }
    
    public static FilterSource obtain(final Context context) {
        return getInstance(context);
    }
    
    @Override
    public final void loadFilters(final ResultCallback<FilterDao> resultCallback) {
        // Each flag is 1 when its table has no rows.
        final int brandsMissing = this.hasRows("filter_brands") ? 0 : 1;
        final int offersMissing = this.hasRows("filter_offers") ? 0 : 1;
        final int locationsMissing = this.hasRows("filter_locations") ? 0 : 1;
        final int categoriesMissing = this.hasRows("filter_categories") ? 0 : 1;
        // The whole chain runs if any one table is empty, but each listener writes only to tables
        // that are still empty, so populated tables keep their rows and selection flags.
        if (brandsMissing == 0 && offersMissing == 0 && locationsMissing == 0 && categoriesMissing == 0) {
            resultCallback.onResult((FilterDao) this);
        }
        else {
            // Download brands, offers and locations first, then categories
            final FilterDatabaseCallback filterDatabaseCallback = new FilterDatabaseCallback(this, resultCallback);
            final OfferFeedRequest offeredRequest = new OfferFeedRequest();
            // FilterSyncListener reports to filterDatabaseCallback, which sends the category
            // request only after this one succeeds; a failure at either step ends with the caller
            // receiving null.
            offeredRequest.addListener(new FilterSyncListener(this, filterDatabaseCallback));
            RequestManager.getInstance(this.context).sendRequest(offeredRequest);
        }
    }
    
    /**
     * Runs when the database file is new and again after onUpgrade. Besides the five tables, it
     * seeds the one filter_selected row that getSelection reads and that every selection update,
     * run without a WHERE clause, rewrites.
     */
    @Override
    public final void onCreate(final SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append("filter_brands").append(" (").append("id").append(" INTEGER PRIMARY KEY,").append("brand_id").append(" INTEGER,").append("brand_name").append(" TEXT NOT NULL,").append("brand_is_selected").append(" INTEGER").append(");").toString());
        sqLiteDatabase.execSQL(new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append("filter_offers").append(" (").append("id").append(" INTEGER PRIMARY KEY,").append("offer_id").append(" INTEGER,").append("offer_name").append(" TEXT NOT NULL,").append("offer_is_selected").append(" INTEGER").append(");").toString());
        sqLiteDatabase.execSQL(new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append("filter_locations").append(" (").append("id").append(" INTEGER PRIMARY KEY,").append("location_id").append(" INTEGER,").append("location_type").append(" INTEGER,").append("location_name").append(" TEXT NOT NULL").append(");").toString());
        sqLiteDatabase.execSQL(new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append("filter_categories").append(" (").append("id").append(" INTEGER PRIMARY KEY,").append("category_id").append(" INTEGER,").append("category_name").append(" TEXT NOT NULL").append(");").toString());
        sqLiteDatabase.execSQL(new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append("filter_selected").append(" (").append("id").append(" INTEGER PRIMARY KEY,").append("category_id").append(" INTEGER,").append("location_id").append(" INTEGER,").append("newness_asc").append(" INTEGER,").append("popularity_asc").append(" INTEGER,").append("discount_asc").append(" INTEGER,").append("price_asc").append(" INTEGER,").append("sorting_sequence").append(" TEXT").append(");").toString());
        // In the seed row, -1 matches no row id, because the shown inserts leave id to SQLite's
        // positive auto-assignment, so category and location read back as null. All directions are
        // descending (0), and 0123 keeps the default option order.
        final ContentValues contentValues = new ContentValues();
        contentValues.put("category_id", Integer.valueOf(-1));
        contentValues.put("location_id", Integer.valueOf(-1));
        contentValues.put("newness_asc", Integer.valueOf(0));
        contentValues.put("popularity_asc", Integer.valueOf(0));
        contentValues.put("discount_asc", Integer.valueOf(0));
        contentValues.put("price_asc", Integer.valueOf(0));
        contentValues.put("sorting_sequence", "0123");
        sqLiteDatabase.insert("filter_selected", null, contentValues);
    }
    
    /**
     * Discards every table, including the cached lists and the saved selection, then recreates and
     * reseeds them, whatever the old and new versions are.
     */
    @Override
    public final void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
        sqLiteDatabase.beginTransaction();
        try {
            sqLiteDatabase.execSQL("DROP TABLE filter_brands");
            sqLiteDatabase.execSQL("DROP TABLE filter_offers");
            sqLiteDatabase.execSQL("DROP TABLE filter_locations");
            sqLiteDatabase.execSQL("DROP TABLE filter_categories");
            sqLiteDatabase.execSQL("DROP TABLE filter_selected");
            sqLiteDatabase.setTransactionSuccessful();
        }
        finally {
            sqLiteDatabase.endTransaction();
        }
        // Runs after the drop transaction has ended, so the schema is rebuilt with a fresh seed
        // row.
        this.onCreate(sqLiteDatabase);
    }
    
    @Override
    public final ArrayList<BundleInfo> getBrands() {
        return this.queryBrands(false);
    }
    
    @Override
    public final ArrayList<BundleInfo> getSelectedBrands() {
        return this.queryBrands(true);
    }
    
    @Override
    public final ArrayList<OfferInfo> getOffers() {
        return this.queryOffers(false);
    }
    
    @Override
    public final ArrayList<OfferInfo> getSelectedOffers() {
        return this.queryOffers(true);
    }
    
    @Override
    public final ArrayList<TypedItem> getLocations() {
        final ArrayList<TypedItem> list = new ArrayList<TypedItem>();
        final SQLiteDatabase readableDatabase = this.getReadableDatabase();
        // Sorted by location_id and then location_type, since one location id can appear with
        // several types.
        final Cursor query = readableDatabase.query("filter_locations", new String[] { "location_id", "location_name", "location_type" }, (String)null, (String[])null, (String)null, (String)null, "location_id,location_type");
        if (query != null) {
            while (query.moveToNext()) {
                final TypedItem elem = new TypedItem();
                elem.id = query.getInt(0);
                elem.name = query.getString(1);
                elem.setType(query.getInt(2));
                list.add(elem);
            }
            query.close();
        }
        readableDatabase.close();
        return list;
    }
    
    @Override
    public final ArrayList<CategoryInfo> getCategories() {
        final ArrayList<CategoryInfo> list = new ArrayList<CategoryInfo>();
        final SQLiteDatabase readableDatabase = this.getReadableDatabase();
        // Returns every cached category ordered by category_id; the list is empty when the table
        // has not been filled.
        final Cursor query = readableDatabase.query("filter_categories", new String[] { "category_id", "category_name" }, (String)null, (String[])null, (String)null, (String)null, "category_id");
        if (query != null) {
            while (query.moveToNext()) {
                list.add(new CategoryInfo(query.getInt(0), query.getString(1)));
            }
            query.close();
        }
        readableDatabase.close();
        return list;
    }
    
    /**
     * Reads the first filter_selected row and resolves its stored row ids into full category and
     * location objects, each null when no list row has that id. If no selection row exists, all
     * three fields of the result stay null.
     */
    @Override
    public final FilterSelection getSelection() {
        final FilterSelection filterSelection = new FilterSelection();
        final SQLiteDatabase readableDatabase = this.getReadableDatabase();
        final Cursor query = readableDatabase.query("filter_selected", new String[] { "newness_asc", "popularity_asc", "discount_asc", "price_asc", "category_id", "location_id", "sorting_sequence" }, (String)null, (String[])null, (String)null, (String)null, (String)null);
        if (query != null) {
            if (query.moveToNext()) {
                // This column holds a filter_categories row id written by setCategory, so the
                // lookup matches on id, not on category_id.
                final int categoryRowId = query.getInt(4);
                final SQLiteDatabase readableDatabase2 = this.getReadableDatabase();
                final Cursor query2 = readableDatabase2.query("filter_categories", new String[] { "category_id", "category_name" }, "id=?", new String[] { String.valueOf(categoryRowId) }, (String)null, (String)null, (String)null);
                CategoryInfo selected = null;
                if (query2 != null) {
                    if (query2.moveToNext()) {
                        selected = new CategoryInfo(query2.getInt(0), query2.getString(1));
                    }
                    query2.close();
                }
                readableDatabase2.close();
                filterSelection.category = selected;
                // Likewise a filter_locations row id written by setLocation.
                final int locationRowId = query.getInt(5);
                final SQLiteDatabase readableDatabase3 = this.getReadableDatabase();
                final Cursor query3 = readableDatabase3.query("filter_locations", new String[] { "location_id", "location_name", "location_type" }, "id=?", new String[] { String.valueOf(locationRowId) }, (String)null, (String)null, (String)null);
                TypedItem location = null;
                if (query3 != null) {
                    if (query3.moveToNext()) {
                        location = new TypedItem();
                        location.id = query3.getInt(0);
                        location.name = query3.getString(1);
                        location.setType(query3.getInt(2));
                    }
                    query3.close();
                }
                readableDatabase3.close();
                filterSelection.location = location;
                // sorting_sequence stores the option order as digit characters
                final char[] charArray = query.getString(6).toCharArray();
                // Built in the fixed order 0 to 3 that matches each option's index, so a digit in
                // the sequence picks an option by position; an option is ascending only when its
                // column holds 1.
                final ArrayList<SortingOption> list = new ArrayList<SortingOption>(4);
                list.add(new NewnessSortingOption(query.getInt(0) == 1));
                list.add(new PopularitySortingOption(query.getInt(1) == 1));
                list.add(new DiscountSortingOption(query.getInt(2) == 1));
                list.add(new PriceSortingOption(query.getInt(3) == 1));
                final ArrayList<SortingOption> sortingOptions = new ArrayList<SortingOption>(4);
                // Example: a stored 3012 yields price, newness, popularity, discount. Only the
                // first four characters are read.
                for (int i = 0; i < 4; ++i) {
                    sortingOptions.add(i, list.get(charArray[i] - '0'));
                }
                filterSelection.sortingOptions = sortingOptions;
            }
            query.close();
        }
        readableDatabase.close();
        return filterSelection;
    }
    
    @Override
    public final void setBrandSelected(final BundleInfo bundleInfo, final boolean selected) {
        final SQLiteDatabase readableDatabase = this.getReadableDatabase();
        final ContentValues contentValues = new ContentValues();
        contentValues.put("brand_is_selected", Integer.valueOf(selected ? 1 : 0));
        readableDatabase.update("filter_brands", contentValues, "brand_id=?", new String[] { String.valueOf(bundleInfo.id) });
        readableDatabase.close();
    }
    
    @Override
    public final void setOfferSelected(final OfferInfo offerInfo, final boolean selected) {
        final SQLiteDatabase readableDatabase = this.getReadableDatabase();
        final ContentValues contentValues = new ContentValues();
        contentValues.put("offer_is_selected", Integer.valueOf(selected ? 1 : 0));
        readableDatabase.update("filter_offers", contentValues, "offer_id=?", new String[] { String.valueOf(offerInfo.id) });
        readableDatabase.close();
    }
    
    /**
     * Matches on both id and type, then stores the matching row's id, not the location id, in the
     * selection row. If nothing matches, the transaction ends without being marked successful and
     * the selection stays as it was.
     */
    @Override
    public final void setLocation(final TypedItem typedItem) {
        final SQLiteDatabase readableDatabase = this.getReadableDatabase();
        readableDatabase.beginTransaction();
        final Cursor query = readableDatabase.query("filter_locations", new String[] { "id" }, "location_id=? AND location_type=?", new String[] { String.valueOf(typedItem.id), String.valueOf(typedItem.getType()) }, (String)null, (String)null, (String)null);
        if (query != null) {
            if (query.moveToNext()) {
                final int rowId = query.getInt(0);
                final ContentValues contentValues = new ContentValues();
                contentValues.put("location_id", Integer.valueOf(rowId));
                readableDatabase.update("filter_selected", contentValues, (String)null, (String[])null);
                readableDatabase.setTransactionSuccessful();
            }
            query.close();
            readableDatabase.endTransaction();
            readableDatabase.close();
        }
    }
    
    /**
     * Stores the matching row id, not category_id, in the selection row, which is the form
     * getSelection looks up. If no category matches, the transaction ends unmarked and nothing
     * changes.
     */
    @Override
    public final void setCategory(final CategoryInfo categoryInfo) {
        final SQLiteDatabase readableDatabase = this.getReadableDatabase();
        readableDatabase.beginTransaction();
        final Cursor query = readableDatabase.query("filter_categories", new String[] { "id" }, "category_id=?", new String[] { String.valueOf(categoryInfo.id) }, (String)null, (String)null, (String)null);
        if (query != null) {
            if (query.moveToNext()) {
                final int rowId = query.getInt(0);
                final ContentValues contentValues = new ContentValues();
                contentValues.put("category_id", Integer.valueOf(rowId));
                readableDatabase.update("filter_selected", contentValues, (String)null, (String[])null);
                readableDatabase.setTransactionSuccessful();
            }
            query.close();
            readableDatabase.endTransaction();
            readableDatabase.close();
        }
    }
    
    /**
     * Writes the option's direction to the column named by its key and the new order as a digit
     * string, both in one transaction. Example: a PriceSortingOption with ascending true and
     * sequence {3,0,1,2} sets price_asc to 1 and sorting_sequence to 3012.
     */
    @Override
    public final void setSortingOption(final SortingOption sortingOption, final int[] array) {
        final SQLiteDatabase readableDatabase = this.getReadableDatabase();
        readableDatabase.beginTransaction();
        final ContentValues contentValues = new ContentValues();
        contentValues.put(sortingOption.key, Integer.valueOf(sortingOption.ascending ? 1 : 0));
        readableDatabase.update("filter_selected", contentValues, (String)null, (String[])null);
        final String encodeSequence = encodeSequence(array);
        contentValues.clear();
        contentValues.put("sorting_sequence", encodeSequence);
        readableDatabase.update("filter_selected", contentValues, (String)null, (String[])null);
        readableDatabase.setTransactionSuccessful();
        readableDatabase.endTransaction();
        readableDatabase.close();
    }
    
    // Turns each index into its digit character
    private static String encodeSequence(final int[] array) {
        // Adding 48, the code of '0', maps 0 to 9 onto '0' to '9', so 3 becomes '3'. getSelection
        // reverses this by subtracting '0', so only values 0 to 9 round-trip as one character
        // each.
        final char[] value = new char[array.length];
        for (int i = 0; i < value.length; ++i) {
            value[i] = (char)(array[i] + 48);
        }
        return new String(value);
    }
    
    /**
     * Shared by getBrands and getSelectedBrands. With selectedOnly set, the query keeps rows whose
     * flag is 1; otherwise it keeps all rows. No ORDER BY is given, so SQLite decides the order.
     */
    private ArrayList<BundleInfo> queryBrands(final boolean selectedOnly) {
        final ArrayList<BundleInfo> list = new ArrayList<BundleInfo>();
        final SQLiteDatabase readableDatabase = this.getReadableDatabase();
        final String[] columns = { "brand_id", "brand_name" };
        String selection = null;
        String[] selectionArgs = null;
        if (selectedOnly) {
            selection = "brand_is_selected=?";
            selectionArgs = new String[] { String.valueOf(1) };
        }
        final Cursor query = readableDatabase.query("filter_brands", columns, selection, selectionArgs, (String)null, (String)null, (String)null);
        if (query != null) {
            while (query.moveToNext()) {
                list.add(new BundleInfo(query.getInt(0), query.getString(1)));
            }
            query.close();
        }
        readableDatabase.close();
        return list;
    }
    
    /**
     * Same pattern as queryBrands, over the offer table and its offer_is_selected flag.
     */
    private ArrayList<OfferInfo> queryOffers(final boolean selectedOnly) {
        final ArrayList<OfferInfo> list = new ArrayList<OfferInfo>();
        final SQLiteDatabase readableDatabase = this.getReadableDatabase();
        final String[] columns = { "offer_id", "offer_name" };
        String selection = null;
        String[] selectionArgs = null;
        if (selectedOnly) {
            selection = "offer_is_selected=?";
            selectionArgs = new String[] { String.valueOf(1) };
        }
        final Cursor query = readableDatabase.query("filter_offers", columns, selection, selectionArgs, (String)null, (String)null, (String)null);
        if (query != null) {
            while (query.moveToNext()) {
                list.add(new OfferInfo(query.getInt(0), query.getString(1)));
            }
            query.close();
        }
        readableDatabase.close();
        return list;
    }
    
    /**
     * True only when count(id) is above zero; a null or empty cursor gives false. It is
     * package-private so that the sync listeners can skip tables that already hold rows.
     */
    boolean hasRows(final String table) {
        boolean hasRows = false;
        final SQLiteDatabase readableDatabase = this.getReadableDatabase();
        final Cursor query = readableDatabase.query(table, new String[] { "count(id)" }, (String)null, (String[])null, (String)null, (String)null, (String)null);
        if (query != null && query.moveToNext()) {
            hasRows = (query.getInt(0) > 0);
        }
        if (query != null) {
            query.close();
        }
        readableDatabase.close();
        return hasRows;
    }
    
}
