/*
 * Checks that the About button on the main screen opens WebAbout, whose web view loads the bundled
 * info.htm asset with JavaScript turned on.
 */
package com.garberia.quitsmoking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutTest extends AppTestCase {

	@Test
	public void aboutShowsTheBundledPageWithJavaScript() throws Exception {
		tap(R.id.btnAbout);
		// Robolectric only records the intent ActivityMain started, so the test builds WebAbout
		// from that intent itself.
		WebAbout about = Robolectric.buildActivity(WebAbout.class,
				shadowApp.getNextStartedActivity()).setup().get();
		WebView web = about.findViewById(R.id.wbabout);
		assertEquals("file:///android_asset/info.htm", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// read() gives the first byte or -1 at the end of the stream, so a value above zero shows
		// the asset is packaged and not empty.
		assertTrue(about.getAssets().open("info.htm").read() > 0);
	}
}
