/*
 * Shows a bundled HTML about page from the app's assets in a WebView with JavaScript enabled.
 */
package com.garberia.quitsmoking;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebAbout extends Activity {

	private WebView webView ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webabout);
		webView = (WebView)findViewById(R.id.wbabout);
		webView.getSettings().setJavaScriptEnabled(true);
		localHtml();		
	}
	
	private void localHtml() {
		try {
			// Exceptions from loading are printed and otherwise ignored.
			webView.loadUrl("file:///android_asset/info.htm");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
