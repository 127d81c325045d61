/*
 * Shows the guide page from ServerConfig in a bound WebView with JavaScript on and caching off,
 * reloading it on every resume. Its WebView client lets the view load ordinary links itself.
 * market: links are handed to another app through an ACTION_VIEW intent, and the screen then
 * closes.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ssg.bang.R;

import global.ServerConfig;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView _webView;

    @BindView(R.id.progressbar_Horizontal)
    ProgressBar _progress;

    Unbinder unbinder;

    GuideWebViewClient webViewClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);

        unbinder = ButterKnife.bind(this);

        _webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load fetch from the network rather than reuse a cached copy, so
        // the guide shows the server's current page.
        _webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webViewClient = new GuideWebViewClient();
        _webView.setWebViewClient(webViewClient);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unbinder.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();

        String url = ServerConfig.getInstance().getGuideUrl();

        // Loading here rather than in onCreate reloads the guide every time the screen returns to
        // the foreground.
        _webView.loadUrl(url);
    }

    @OnClick(R.id.close)
    void onClickClose() {
        finish();
    }

    private class GuideWebViewClient extends WebViewClient {

        public GuideWebViewClient() {
            super();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 마켓 링크는 외부 앱으로 열고 화면을 닫는다
            if (url.startsWith("market:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // startActivity throws ActivityNotFoundException if no installed app handles the
                // market URI.
                startActivity(intent);

                // Because the guide finishes after the hand-off, returning from the other app
                // lands on the screen that opened the guide.
                finish();
                return true;
            }
            // Returning false lets the WebView load every other URL itself.
            return false;
        }

    }

}
