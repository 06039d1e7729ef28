/*
 * Screen that shows the end-user license agreement as HTML in a WebView, with the top menu set to
 * its non-logged-in state. All of its work happens in bindViews.
 */
package com.telbevio.sdk.activity;

import android.webkit.WebView;

import unnamed.ApkResourceReader;
import unnamed.MenuMode;
import unnamed.WelcomeState;

public class EulaActivity
  extends AbstractActivity
{
  @Override
  protected final int getLayoutId()
  {
    return ApkResourceReader.getResourceId(this, "layout", "eula");
  }
  
  @Override
  protected final void bindViews()
  {
    super.bindViews();
    
    WebView view = (WebView)findViewById(ApkResourceReader.getIdResourceId(this, "eula_view"));
    // 0 is SCROLLBARS_INSIDE_OVERLAY.
    view.setScrollBarStyle(0);
    view.loadDataWithBaseURL(null, ApkResourceReader.readEula(this), "text/html", "utf-8", null);
    
    this.topMenu.setMenuType(WelcomeState.NON_LOGINED, MenuMode.LOGINED);
  }
  
  @Override
  protected final void initViews() {}
}
