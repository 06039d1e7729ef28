/*
 * Lists featured offers page by page and narrows them with a user-chosen filter. After the views
 * are bound, onBound asks the shared FilterSource to load filters with a callback holding this
 * activity, and onReady clears the list and requests the first page. applyFilter copies a
 * FilterDao's selection into fields, and loadOffers turns those fields into request parameters. A
 * result with request code 1323 and RESULT_OK reapplies offerFilter and reloads from offset 0. The
 * static accessors let the outside callback and listener classes reach private state.
 */
package com.telbevio.sdk.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApkResourceReader;
import unnamed.BaseItem;
import unnamed.FeaturedFilterClickListener;
import unnamed.OfferListAdapter2;
import unnamed.FeaturedOffersItemClickListener;
import unnamed.FilterDao;
import unnamed.FeaturedOffersCallback2;
import unnamed.FilterSelection;
import unnamed.FilterSource;
import unnamed.ProgressDialog2;
import unnamed.MenuMode;
import unnamed.OffersCountHandler;
import unnamed.OffersHandler;
import unnamed.FeaturedOffersCallback3;
import unnamed.OffersRequest;
import unnamed.RequestManager;
import unnamed.SortingOption;
import unnamed.TypedItem;
import unnamed.WelcomeState;

public class FeaturedOffersActivity
  extends AbstractActivity
{
  private ListView offerList;
  private OfferListAdapter2 offerAdapter;
  private int offerImageWidth;
  private int offerImageHeight;
  private ProgressDialog2 progressDialog;
  /**
   * -1 means no location was chosen. loadOffers tests only selectedIndex, and applyFilter always
   * resets both values together.
   */
  private int selectedIndex = -1;
  private int selectedValue = -1;
  private List<Integer> categoryIds;
  private List<Integer> tagIds;
  /**
   * -1 means no category. Any other value is sent with setCount.
   */
  private int campaignId = -1;
  private List<SortingOption> sortOrders;
  /**
   * Public and read in onActivityResult; nothing in this class assigns it.
   */
  public FilterDao offerFilter;
  
  public static OfferListAdapter2 getOfferAdapter(FeaturedOffersActivity activity)
  {
    return activity.offerAdapter;
  }
  
  public static ProgressDialog2 getProgressDialog(FeaturedOffersActivity activity)
  {
    return activity.progressDialog;
  }
  
  @Override
  protected final int getLayoutId()
  {
    return ApkResourceReader.getResourceId(this, "layout", "featured_offers");
  }
  
  @Override
  protected final void onBound()
  {
    super.onBound();
    FilterSource sdkCore = getSdkCore();
    sdkCore.loadFilters(new FeaturedOffersCallback2(this));
  }
  
  public static void applyFilter(FeaturedOffersActivity activity, FilterDao offerFilter)
  {
    activity.applyFilter(offerFilter);
  }
  
  /**
   * A null filter leaves every field as it is, so the next load reuses the previous criteria.
   * Otherwise every field is replaced. For example, category id 7, no sorting, and location id 3
   * of type 2 give campaignId 7, sortOrders null, selectedIndex 3 and selectedValue 2.
   */
  private void applyFilter(FilterDao offerFilter)
  {
    if (offerFilter != null)
    {
      FilterSelection filterSelection = offerFilter.getSelection();
      
      this.campaignId = (filterSelection.category != null ? filterSelection.category.id : -1);
      
      this.sortOrders = filterSelection.sortingOptions;
      
      this.categoryIds = toIdList(offerFilter.getSelectedBrands());
      
      this.tagIds = toIdList(offerFilter.getSelectedOffers());
      
      this.selectedIndex = -1;
      this.selectedValue = -1;
      TypedItem location = filterSelection.location;
      if (location != null)
      {
        this.selectedIndex = location.id;
        this.selectedValue = location.getType();
      }
    }
  }
  
  /**
   * Maps items to their ids in the same order. Null gives null, so loadOffers skips that
   * parameter; an empty list gives an empty list, which is still sent.
   */
  private static List<Integer> toIdList(List<? extends BaseItem> items)
  {
    List<Integer> ids;
    if (items != null)
    {
      ids = new ArrayList<Integer>(items.size());
      for (BaseItem item : items) {
        ids.add(item.id);
      }
    }
    else
    {
      ids = null;
    }
    return ids;
  }
  
  @Override
  protected final void bindViews()
  {
    super.bindViews();
    
    this.offerList = ((ListView)findViewById(ApkResourceReader.getIdResourceId(this, "featuredList")));
    
    this.offerAdapter = new OfferListAdapter2(this);
    this.offerList.setAdapter(this.offerAdapter);
    
    Resources resources = getResources();
    this.offerImageWidth = resources.getDimensionPixelSize(ApkResourceReader.getResourceId(this, "dimen", "offer_large_image_width"));
    this.offerImageHeight = resources.getDimensionPixelSize(ApkResourceReader.getResourceId(this, "dimen", "offer_large_image_height"));
    
    this.topMenu.setMenuType(WelcomeState.NON_LOGINED, MenuMode.FILTER);
  }
  
  @Override
  protected final void initViews()
  {
    this.topMenu.setOnLogin(new OffersHandler(this));
    
    this.offerAdapter.setListener(new OffersCountHandler(this));
    
    this.topMenu.setOnFilterClick(new FeaturedFilterClickListener(this));
    
    this.offerList.setOnItemClickListener(new FeaturedOffersItemClickListener(this));
  }
  
  @Override
  public final void onReady()
  {
    this.offerAdapter.clear();
    loadOffers(Integer.valueOf(0));
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is RESULT_OK. Any other result, such as a cancelled filter screen, keeps the current
    // list. Otherwise the adapter's loading flag and rows are reset before fetching again from
    // offset 0.
    if ((requestCode == 1323) && (resultCode == -1))
    {
      applyFilter(this.offerFilter);
      
      this.offerAdapter.setLoading(false);
      this.offerAdapter.clear();
      loadOffers(Integer.valueOf(0));
    }
  }
  
  public static void loadOffers(FeaturedOffersActivity activity, Integer offset)
  {
    activity.loadOffers(offset);
  }
  
  private void loadOffers(Integer offset)
  {
    // The page size is fixed at 6, and the offset comes from the caller, with 0 used for a fresh
    // list.
    OffersRequest request = new OffersRequest(6, offset);
    request.setImageSize(this.offerImageWidth, this.offerImageHeight);
    // Only criteria that are set reach the request, because null lists and -1 ids are skipped. An
    // unfiltered load therefore sends just the page size, the offset and the image dimensions.
    if (this.sortOrders != null) {
      request.setSelectedOffers(this.sortOrders);
    }
    if (this.categoryIds != null) {
      request.setBannerIds(this.categoryIds);
    }
    if (this.tagIds != null) {
      request.setTypeIds(this.tagIds);
    }
    if (this.selectedIndex != -1) {
      // Location goes in as type first, then id.
      request.setTouchPoint(this.selectedValue, this.selectedIndex);
    }
    if (this.campaignId != -1) {
      request.setCount(this.campaignId);
    }
    // Every load creates a new progress dialog and stores it in this field. The user can cancel
    // it, and onStop dismisses whichever dialog is current.
    this.progressDialog = ProgressDialog2.create(this);
    this.progressDialog.setCancelable(true);
    
    request.addListener(new FeaturedOffersCallback3(this));
    
    RequestManager requestManager = RequestManager.getInstance(this);
    requestManager.sendRequest(request);
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
    if (this.progressDialog != null) {
      this.progressDialog.dismiss();
    }
  }
}
