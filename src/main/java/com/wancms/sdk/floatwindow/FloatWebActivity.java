/*
 * Builds a title line over a WebView in code and loads the page named by the launching intent's
 * extras.
 */
package com.wancms.sdk.floatwindow;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class FloatWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        // A missing "title" extra gives null, which shows as empty text.
        titleView.setText(getIntent().getStringExtra("title"));
        titleView.setTextSize(18);
        layout.addView(titleView);
        WebView webView = new WebView(this);
        // A height of 0 with weight 1 makes the WebView take all the height left under the title.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
