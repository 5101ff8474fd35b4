/*
 * Wraps the given markup in a bare HTML body and loads it into the WebView as UTF-8 text, leaving
 * the layout of the formula to the web engine.
 */
package com.belbevo.sksps.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** Shows a question holding MathML: the web view lays the formula out itself. */
public class MathJaxView extends WebView {
    public MathJaxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        loadDataWithBaseURL(null, "<html><body>" + text + "</body></html>", "text/html", "UTF-8", null);
    }
}
