/*
 * Shows the help guide page in a WebView under a title bar. onCreate binds the views through
 * ButterKnife and sets up the WebView with JavaScript on and caching off. onResume loads the guide
 * URL from ServerConfig each time the screen returns, and onDestroy releases the bindings. Tapping
 * the close area finishes the screen, and a market: link leaves for another app.
 */
package activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ssg.bang.R;

import global.ServerConfig;

public class UsageGuideActivity extends BaseActivity {

    Unbinder unbinder;

    @BindView(R.id.webview)
    WebView _webView;

    @BindView(R.id.title)
    TextView title;

    UsageGuideActivity.GuideWebClient guideClient;

    @OnClick(R.id.relay_side)
    void onClickClose() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_usageguide);

        // Any exception from binding or WebView setup is printed and swallowed, so onCreate still
        // completes.
        try {
            this.unbinder = ButterKnife.bind(this);

            _webView.getSettings().setJavaScriptEnabled(true);
            // LOAD_NO_CACHE fetches the page from the network each time instead of reusing a
            // cached copy.
            _webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            title.setText(R.string.help);
            guideClient = new UsageGuideActivity.GuideWebClient();
            _webView.setWebViewClient(guideClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unbinder.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the guide again every time the screen comes
        // back to the foreground.
        String url = ServerConfig.getInstance().getGuideUrl20();
        _webView.loadUrl(url);
    }

    private class GuideWebClient extends WebViewClient {
        public GuideWebClient() {
            super();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A market: URL is handed to another app and this screen closes. The WebView loads
            // every other URL itself.
            if (url.startsWith("market:")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                finish();
                return true;
            }

            return false;
        }
    }
}
