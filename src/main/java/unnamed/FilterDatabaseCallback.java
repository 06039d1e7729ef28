/*
 * Middle link of the filter download chain. When the first request succeeds, it sends the category
 * request, whose listener reports to a SelectedFilterCallback that holds this object and the
 * caller's callback.
 */
package unnamed;

final class FilterDatabaseCallback implements ResultCallback<Boolean>
{
    final FilterDatabase database;
    private final ResultCallback<FilterDao> callback;
    
    FilterDatabaseCallback(final FilterDatabase database, final ResultCallback<FilterDao> callback) {
        this.database = database;
        this.callback = callback;
    }
    
    @Override
    public final void onResult(final Boolean obj) {
        // The listeners pass the Boolean.TRUE constant, which this identity check matches; any
        // other value ends the chain with null.
        if (obj == Boolean.TRUE) {
            final ClickOffersRequest clickOffersRequest = new ClickOffersRequest();
            clickOffersRequest.addListener(new CategorySyncListener(this.database, new SelectedFilterCallback(this, this.callback)));
            RequestManager.getInstance(this.database.context).sendRequest(clickOffersRequest);
        }
        else {
            this.callback.onResult(null);
        }
    }
}
