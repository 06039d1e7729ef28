/*
 * Handles the first response of the filter download chain by writing brands, offers and locations
 * into their FilterDatabase tables. It then reports TRUE to the next callback, or FALSE on
 * failure. Each list is written only when the response supplies it and its table is empty, so
 * earlier rows and their selection flags survive a repeat sync.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

final class FilterSyncListener implements ItemCallback
{
	private FilterDatabase database;
    private final ResultCallback callback;
    
    FilterSyncListener(final FilterDatabase database, final ResultCallback resultCallback) {
        this.database = database;
        this.callback = resultCallback;
    }
    
    @Override
    public final void onItemAdded(final BaseResponse baseResponse) {
        final OfferFeedResponse offerFeedResponse = (OfferFeedResponse)baseResponse;
        final ArrayList<BundleInfo> brands = offerFeedResponse.getBrands();
        // A null list or a table that already has rows skips this block; the callback still gets
        // TRUE.
        if (brands != null && !this.database.hasRows("filter_brands")) {
            final SQLiteDatabase writableDatabase = this.database.getWritableDatabase();
            for (final BundleInfo bundleInfo : brands) {
                final ContentValues contentValues = new ContentValues();
                contentValues.put("brand_id", Integer.valueOf(bundleInfo.id));
                contentValues.put("brand_name", bundleInfo.name);
                // New brands start unselected, so getSelectedBrands returns nothing until
                // setBrandSelected is called.
                contentValues.put("brand_is_selected", Integer.valueOf(0));
                // Conflict strategy 4 is SQLiteDatabase.CONFLICT_IGNORE, so a row that breaks a
                // constraint is skipped without failing the whole loop.
                writableDatabase.insertWithOnConflict("filter_brands", (String)null, contentValues, 4);
            }
            writableDatabase.close();
        }
        final ArrayList<OfferInfo> offers = offerFeedResponse.getOffers();
        if (offers != null && !this.database.hasRows("filter_offers")) {
            final SQLiteDatabase writableDatabase2 = this.database.getWritableDatabase();
            for (final OfferInfo offerInfo : offers) {
                final ContentValues contentValues2 = new ContentValues();
                contentValues2.put("offer_id", Integer.valueOf(offerInfo.id));
                contentValues2.put("offer_name", offerInfo.name);
                // Offers likewise start unselected, for getSelectedOffers.
                contentValues2.put("offer_is_selected", Integer.valueOf(0));
                writableDatabase2.insertWithOnConflict("filter_offers", (String)null, contentValues2, 4);
            }
            writableDatabase2.close();
        }
        final ArrayList<TypedItem> locations = offerFeedResponse.getLocations();
        if (locations != null && !this.database.hasRows("filter_locations")) {
            final SQLiteDatabase writableDatabase3 = this.database.getWritableDatabase();
            for (final TypedItem typedItem : locations) {
                final ContentValues contentValues3 = new ContentValues();
                contentValues3.put("location_id", Integer.valueOf(typedItem.id));
                contentValues3.put("location_name", typedItem.name);
                // The type is stored next to the id because setLocation and getLocations tell
                // locations apart by both.
                contentValues3.put("location_type", Integer.valueOf(typedItem.getType()));
                writableDatabase3.insertWithOnConflict("filter_locations", (String)null, contentValues3, 4);
            }
            writableDatabase3.close();
        }
        // Reached on every success path, which lets FilterDatabaseCallback go on to the category
        // request.
        this.callback.onResult(Boolean.TRUE);
    }
    
    @Override
    public final void onItemRemoved(final BaseResponse baseResponse) {
        this.callback.onResult(Boolean.FALSE);
    }
}
