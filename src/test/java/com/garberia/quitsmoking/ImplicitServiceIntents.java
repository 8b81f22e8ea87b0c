/*
 * Robolectric shadow for the framework's Context implementation whose service-intent check accepts
 * every intent, so the app's implicit service intents reach MusicService.
 */
package com.garberia.quitsmoking;

import android.content.Intent;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Android refuses implicit service intents only from targetSdk 21 on; Robolectric refuses them
 * always. The app targets SDK 8, so this host check alone is relaxed.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ImplicitServiceIntents extends ShadowContextImpl {
	/**
	 * The empty body passes every intent, where the base check throws on implicit ones.
	 */
	@Override
	protected void validateServiceIntent(Intent service) {
	}
}
