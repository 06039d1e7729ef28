// Stand-in for a part of an outside ad SDK that the project lacks; it serves no ads:
// it loads no ad file.
package org.ormma.view;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import java.io.File;

public class OrmmaView extends WebView {
	public OrmmaView(Context context, Object listener, Activity activity) {
		super(context);
	}

	public void loadFile(File file, String readyScript) {
	}
}
