/*
 * Stand-in for the Wooboo ad SDK's banner view. The ad service is not rebuilt here: this is a
 * plain View that layouts can inflate, and RequstAdOnce only counts each request for an ad in
 * the view's tag, since no ad server can be reached.
 */
package com.wooboo.adlib_android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WoobooAdView extends View {

	public WoobooAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void RequstAdOnce() {
		setTag(getTag() == null ? 1 : (Integer) getTag() + 1);
	}
}
