/*
 * Shows a notice page, whose URL comes from ServerConfig, in a WebView with JavaScript enabled and
 * caching off, and reloads it each time the screen resumes. onCreate binds the views, configures
 * the WebView and installs MarketLinkClient, which sends market: links to an external viewer and
 * closes the screen. Tapping the side area finishes the screen.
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

public class NoticeActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView _webView;

    @BindView(R.id.title)
    TextView title;

    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        // Any exception thrown while binding or configuring the views is printed and not rethrown,
        // so onCreate still returns normally.
        try {
            unbinder = ButterKnife.bind(this);

            _webView.getSettings().setJavaScriptEnabled(true);
            // LOAD_NO_CACHE makes the WebView fetch the notice from the network instead of a
            // cached copy.
            _webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


            title.setText(R.string.more_notice);

            // Assigns the webClient field declared further down the class.
            webClient = new MarketLinkClient();
            _webView.setWebViewClient(webClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one after onCreate, so the page reloads
        // whenever the user returns to this screen.
        String noticeUrl = ServerConfig.getInstance().getNoticeUrl();
        _webView.loadUrl(noticeUrl);
    }

    @OnClick(R.id.relay_side)
    void onClickClose() {
        finish();
    }


    /**
     * Assigned only in onCreate and kept so the client lives as long as the activity.
     */
    MarketLinkClient webClient;

    // Opens store links outside the WebView and closes the notice screen.
    private class MarketLinkClient extends WebViewClient{
        public MarketLinkClient() {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A market: URL is opened externally and this screen finishes. The WebView loads
            // every other URL.
            if (url.startsWith("market:")) {
                // ACTION_VIEW with the parsed URI lets the system choose an app that can open the
                // market link.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                finish();
                // Returning true tells the WebView the URL was handled here, so it does not try to
                // load it itself.
                return true;
            }

            return false;
        }
    }

}
