// Stand-in for the AdMob ad banner, which no registry here serves: a plain view, drawn as the strip
// its layout gives it, that fetches no ad.
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad is fetched, so no event ever reaches the listener. */
	public void setAdListener(AdListener listener) {
	}
}
