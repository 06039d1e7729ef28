/*
 * Shows a leaderboard list that is filled from one request, sent once the screen is ready.
 * bindViews attaches a LeaderboardAdapter and sets the top menu to its no-points mode. onReady
 * creates a cancellable progress dialog and sends a request for 20 entries with 100 by 100 images.
 * Its listener gets this activity, so it can reach the dialog and the adapter through the static
 * accessors.
 */
package com.telbevio.sdk.activity;

import android.widget.ListView;

import unnamed.ApkResourceReader;
import unnamed.LeaderboardAdapter;
import unnamed.LeaderboardLoadListener;
import unnamed.ProgressDialog2;
import unnamed.MenuMode;
import unnamed.RequestManager;
import unnamed.SizedRequest;
import unnamed.Size;
import unnamed.WelcomeState;

public class LeaderboardActivity
  extends AbstractActivity
{
  private ListView leaderboardList;
  private ProgressDialog2 progressDialog;
  private LeaderboardAdapter leaderboardAdapter;
  
  /**
   * The dialog and adapter are private, so outside classes get them only through these accessors.
   */
  public static ProgressDialog2 getProgressDialog(LeaderboardActivity activity)
  {
    return activity.progressDialog;
  }
  
  public static LeaderboardAdapter getLeaderboardAdapter(LeaderboardActivity activity)
  {
    return activity.leaderboardAdapter;
  }
  
  @Override
  protected final int getLayoutId()
  {
    return ApkResourceReader.getResourceId(this, "layout", "leaderboard");
  }
  
  @Override
  protected final void initViews() {}
  
  @Override
  protected final void bindViews()
  {
    super.bindViews();
    
    this.leaderboardList = ((ListView)findViewById(ApkResourceReader.getIdResourceId(this, "leaderboardList")));
    
    this.leaderboardAdapter = new LeaderboardAdapter(this);
    this.leaderboardList.setAdapter(this.leaderboardAdapter);
    
    this.topMenu.setMenuType(WelcomeState.NON_LOGINED, MenuMode.NO_POINTS);
  }
  
  @Override
  protected final void onReady()
  {
    super.onReady();
    
    Integer.valueOf(0);
    
    SizedRequest request = new SizedRequest(20, new Size(100, 100));
    this.progressDialog = ProgressDialog2.create(this);
    this.progressDialog.setCancelable(true);
    request.addListener(new LeaderboardLoadListener(this));
    
    RequestManager requestManager = RequestManager.getInstance(this);
    requestManager.sendRequest(request);
  }
}
