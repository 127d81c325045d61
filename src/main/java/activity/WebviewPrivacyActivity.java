/*
 * Shows the privacy terms page in a WebView under a title bar. onCreate binds the views through
 * ButterKnife, sets the title and turns on JavaScript with caching off. onResume reloads the
 * privacy URL from ServerConfig each time the screen returns, and onDestroy releases the bindings.
 * PrivacyWebClient keeps normal links inside the WebView, and a market: link opens in another app
 * and closes the screen.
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

public class WebviewPrivacyActivity extends BaseActivity {

    Unbinder unbinder;

    @BindView(R.id.webview)
    WebView _webView;

    @BindView(R.id.progressbar_Horizontal)
    ProgressBar _progress;

    @BindView(R.id.title)
    TextView title;

    WebviewPrivacyActivity.PrivacyWebClient privacyClient;

    @OnClick(R.id.relay_side)
    void onClickClose() {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_wv_privacy);
        // Binding must follow setContentView, because ButterKnife finds the views in the layout
        // that was just set. The fields below are used right after it.
        this.unbinder = ButterKnife.bind(this);

        title.setText(R.string.more_private_info);

        _webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network rather than showing a cached copy.
        _webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        privacyClient = new WebviewPrivacyActivity.PrivacyWebClient();
        _webView.setWebViewClient(privacyClient);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unbinder.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the terms are fetched again each time the screen returns to the
        // foreground.
        String url = ServerConfig.getInstance().getPrivacyTermUrl();
        _webView.loadUrl(url);
    }

    private class PrivacyWebClient extends WebViewClient {
        public PrivacyWebClient() {
            super();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Passes straight through to WebViewClient, adding no handling of its own.
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A market: URL opens in another app and closes this screen. The WebView loads every
            // other URL.
            if (url.startsWith("market:")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                finish();
                return true;
            }
            return false;
        }
    }
}
