/*
 * Plain holder for the saved category, location and ordered sorting options.
 */
package unnamed;

import java.util.List;

public final class FilterSelection
{
    public CategoryInfo category;
    
    public TypedItem location;
    
    public List<SortingOption> sortingOptions;
}
