/*
 * Read and write access to the cached filter lists and the single saved filter selection;
 * FilterDatabase implements it over SQLite tables and hands itself out through this type.
 */
package unnamed;

import java.util.ArrayList;

public interface FilterDao
{
    ArrayList<BundleInfo> getBrands();
    
    ArrayList<BundleInfo> getSelectedBrands();
    
    void setBrandSelected(BundleInfo brand, boolean selected);
    
    ArrayList<OfferInfo> getOffers();
    
    ArrayList<OfferInfo> getSelectedOffers();
    
    void setOfferSelected(OfferInfo offer, boolean selected);
    
    ArrayList<TypedItem> getLocations();
    
    ArrayList<CategoryInfo> getCategories();
    
    FilterSelection getSelection();
    
    void setLocation(TypedItem location);
    
    void setCategory(CategoryInfo category);
    
    void setSortingOption(SortingOption sortingOption, int[] sequence);
}
