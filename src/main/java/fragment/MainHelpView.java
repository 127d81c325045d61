/*
 * Shows a help web page inside a view. The constructor sets up the web view with JavaScript on,
 * caching off, and a client that shows the progress bar while a page loads. Nothing loads until
 * refresh, which fetches the help URL from ServerConfig and is throttled by
 * AppConfig.UI_UPDATE_TIME. URLs containing "market" are handed to other apps instead of loading
 * in the view.
 */
package fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.ssg.bang.R;

import global.AppConfig;
import global.ServerConfig;

public class MainHelpView extends BaseOfferView {
    @BindView(R.id.progressbar_Horizontal)
    ProgressBar _progress;
    @BindView(R.id.webview)
    WebView _webView;
    WebClient webClient;

    /**
     * Starts at 0, so on the first call the whole epoch time counts as elapsed and the page loads.
     */
    private long lastRefreshTime = 0;

    public MainHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setContentView(R.layout.main_help_view);

        // The settings and client are set in the constructor, so they are in place before
        // refresh's first loadUrl.
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webClient = new WebClient();
        _webView.setWebViewClient(webClient);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    // Reloads the help page at most once every 10 seconds
    @Override
    public void refresh() {
        // Example with a 10000 ms limit: calls at 0 s load and 5 s is skipped. At 12 s the page
        // loads and the window restarts, because the timestamp changes only on a load.
        if(System.currentTimeMillis() - lastRefreshTime >= AppConfig.UI_UPDATE_TIME){
            lastRefreshTime = System.currentTimeMillis();
            String helpUrl = ServerConfig.getInstance().getHelpUrl();
            _webView.loadUrl(helpUrl);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class WebClient extends WebViewClient {
        public WebClient(){}

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            _progress.setVisibility(GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            _progress.setVisibility(VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs containing "market" go to an external VIEW intent instead of the WebView. Any
            // other URL returns false and loads in the WebView.
            if(url.contains("market")){
                getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                return true;
            }
            return false;
        }
    }
}
