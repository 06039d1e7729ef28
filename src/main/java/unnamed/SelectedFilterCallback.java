/*
 * Last link of the filter download chain. After the categories are stored, it hands the shared
 * FilterDatabase to the caller as a FilterDao, or null when the category request failed.
 */
package unnamed;

final class SelectedFilterCallback implements ResultCallback<Boolean>
{
    private FilterDatabaseCallback parent;
    private final ResultCallback<FilterDao> callback;
    
    SelectedFilterCallback(final FilterDatabaseCallback parent, final ResultCallback<FilterDao> callback) {
        this.parent = parent;
        this.callback = callback;
    }
    
    @Override
    public final void onResult(final Boolean obj) {
        if (obj == Boolean.TRUE) {
            this.callback.onResult(this.parent.database);
        }
        else {
            this.callback.onResult(null);
        }
    }
}
