/*
 * Fills the filter_categories table from a category-bearing response and reports to a result
 * callback, as the last download step that FilterDatabase.loadFilters starts. Success reports TRUE
 * and failure reports FALSE.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

final class CategorySyncListener implements ItemCallback
{
	private FilterDatabase database;
    private final ResultCallback callback;
    
    CategorySyncListener(final FilterDatabase database, final ResultCallback resultCallback) {
        this.database = database;
        this.callback = resultCallback;
    }
    
    @Override
    public final void onItemAdded(final BaseResponse baseResponse) {
        final ArrayList<CategoryInfo> categories = ((ClickOffersResponse)baseResponse).getCategories();
        // Categories are inserted only while the table is empty, so a repeat sync adds no
        // duplicates; TRUE is still reported when the list is null or rows already exist.
        if (categories != null && !this.database.hasRows("filter_categories")) {
            final SQLiteDatabase writableDatabase = this.database.getWritableDatabase();
            for (final CategoryInfo categoryInfo : categories) {
                final ContentValues contentValues = new ContentValues();
                contentValues.put("category_id", Integer.valueOf(categoryInfo.id));
                contentValues.put("category_name", categoryInfo.name);
                // Conflict strategy 4 is SQLiteDatabase.CONFLICT_IGNORE, so a row that breaks a
                // constraint is skipped without stopping the loop.
                writableDatabase.insertWithOnConflict("filter_categories", (String)null, contentValues, 4);
            }
            writableDatabase.close();
        }
        this.callback.onResult(Boolean.TRUE);
    }
    
    @Override
    public final void onItemRemoved(final BaseResponse baseResponse) {
        this.callback.onResult(Boolean.FALSE);
    }
}
