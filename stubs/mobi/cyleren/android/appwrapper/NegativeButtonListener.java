// Stand-in for a part of an outside ad SDK that the project lacks; it serves no ads.
package mobi.cyleren.android.appwrapper;

import android.content.DialogInterface;

class NegativeButtonListener implements DialogInterface.OnClickListener {
	NegativeButtonListener(AdViewUpdater updater) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
