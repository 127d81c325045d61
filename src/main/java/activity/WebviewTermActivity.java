/*
 * Shows the service terms page in a WebView under a title bar. onCreate binds the views through
 * ButterKnife, sets the title and turns on JavaScript with caching off. onResume loads the terms
 * URL from ServerConfig each time the screen returns, and onDestroy releases the bindings.
 * TermWebClient keeps ordinary links in the WebView, and a market: link opens in another app and
 * finishes this screen.
 */
package activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ssg.bang.R;

import global.ServerConfig;

public class WebviewTermActivity extends BaseActivity {

    Unbinder unbinder;

    @BindView(R.id.webview)
    WebView _webView;

    @BindView(R.id.progressbar_Horizontal)
    ProgressBar _progress;

    @BindView(R.id.title)
    TextView title;

    WebviewTermActivity.TermWebClient termClient;

    @OnClick(R.id.relay_side)
    void onClickClose() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wv_term);
        // The layout must already be set when binding runs, since ButterKnife finds the views in
        // it. The fields below are only used after this call.
        this.unbinder = ButterKnife.bind(this);

        title.setText(R.string.more_usage_rule);

        _webView.getSettings().setJavaScriptEnabled(true);
        // With LOAD_NO_CACHE the page always comes from the network and never from a cached copy.
        _webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        termClient = new WebviewTermActivity.TermWebClient();
        _webView.setWebViewClient(termClient);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unbinder.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so the terms page is loaded again each time the screen comes
        // back into view.
        String url = ServerConfig.getInstance().getServiceTermUrl();
        _webView.loadUrl(url);
    }

    private class TermWebClient extends WebViewClient {
        public TermWebClient() {
            super();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only passes through to WebViewClient and adds no handling of its own.
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // market: URLs go to another app and this screen closes. Returning false lets the
            // WebView load every other URL.
            if (url.startsWith("market:")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                finish();
                return true;
            }
            return false;
        }
    }
}
