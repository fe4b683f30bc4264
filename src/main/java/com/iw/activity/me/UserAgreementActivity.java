/*
 * Shows the user agreement page in a WebView from the activity_aboutiw layout, with JavaScript on
 * and zoom allowed without on-screen controls. The title reads as loading until the page finishes.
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

public class UserAgreementActivity extends ToolBarActivity {

    @InjectView(R.id.view_setting_item_aboutiw_webview)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutiw);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.loadUrl(RestService.url("http://app.example/app/operation/userAgreement"));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                UserAgreementActivity.this.setTitle("加载中...");
                // Activity progress runs from 0 to 10000, so page progress of 0 to 100 is scaled
                // by 100; for example, 45 becomes 4500. The loading title is set on every call and
                // is replaced only at 100.
                UserAgreementActivity.this.setProgress(newProgress * 100);
                if (newProgress == 100)
                {
                    UserAgreementActivity.this.setTitle("用户协议");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // Home closes the screen; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
}
