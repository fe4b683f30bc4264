/*
 * Shows the "about" page in a WebView whose address is passed through RestService.url; load
 * progress drives the window title and the progress bar.
 */
package com.iw.activity.me;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.InjectView;

import com.iw.activity.ToolBarActivity;
import com.iw.app.R;
import com.iw.rest.RestService;

public class AboutiwActivity extends ToolBarActivity {

    @InjectView(R.id.view_setting_item_aboutiw_webview)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutiw);
        // JavaScript is on, and gesture zoom is allowed while the on-screen zoom buttons stay
        // hidden.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.loadUrl(RestService.url("http://www.campus-site.example"));

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The loading title is set on every callback, so the final title sticks only once
                // progress reaches 100.
                setTitle("加载中...");
                // WebView reports 0–100 while Activity.setProgress expects 0–10000, so 37, for
                // example, becomes 3700.
                setProgress(progress * 100);
                if(progress == 100) {
                    setTitle("关于哎喔");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The home arrow closes the page, and other items fall through to the parent class.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
