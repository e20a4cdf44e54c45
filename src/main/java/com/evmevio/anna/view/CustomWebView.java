/*
 * Adds nothing to WebView beyond the attribute constructor that layout inflation calls.
 */
package com.evmevio.anna.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of activity_browser.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
