/*
 * Wraps a context so that every getResources call returns the base resources localized for the
 * locale id that LocaleLoader currently reports.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

public final class ThemedContextWrapper extends ContextWrapper
{

    public ThemedContextWrapper(Context context)
    {
        super(context);
    }

    @Override
    public final Resources getResources()
    {
        // The locale id is read on every call, so a locale change applies to the next lookup.
        int i = LocaleLoader.getInstance().getLocaleId();
        return ResourcesLocalizer.getInstance().localize(super.getResources(), i);
    }
}
