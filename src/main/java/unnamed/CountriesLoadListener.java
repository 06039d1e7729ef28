package unnamed;

import android.content.Context;

/**
 * Hands the loaded countries to the callback; on failure shows the error instead.
 */
final class CountriesLoadListener implements ItemCallback {
    private final Context context;
    private final ResultCallback callback;

    CountriesLoadListener(final Context context, final ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onItemAdded(final BaseResponse response) {
        callback.onResult(((CategoryListResponse) response).getCountries());
    }

    @Override
    public final void onItemRemoved(final BaseResponse response) {
        ErrorMessages.showError(response.getErrorCode(), response.getErrorText(), context);
    }
}
