/*
 * Base for the four sort options. Each fixes a position index, a filter_selected column key and a
 * resource name, and carries a direction that can change. toJson sends the name as field f and the
 * direction as field d.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SortingOption
{
    public final int index;
    public final String key;
    /**
     * Changed by callers and saved by FilterDatabase.setSortingOption as 1 or 0 under key.
     */
    public boolean ascending;
    public final String resourceName;
    public String label;
    private String name;
    
    public SortingOption(final int index, final String name, final String key, final String resourceName, final boolean ascending) {
        super();
        if (index < 0) {
            throw new IllegalArgumentException("index should be non negative");
        }
        this.index = index;
        this.key = key;
        this.resourceName = resourceName;
        this.name = name;
        this.ascending = ascending;
    }
    
    public final JSONObject toJson() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("f", (Object)this.name);
            // Example: a PriceSortingOption with ascending true gives {"f":"price","d":"asc"}. On
            // a JSONException the error is logged and the object is returned as filled so far.
            jsonObject.put("d", (Object)(this.ascending ? "asc" : "desc"));
        }
        catch (JSONException ex) {
            Log.e("ZRSortingOption", ex.toString());
        }
        return jsonObject;
    }
}
