/*
 * Shows a dimmed, translucent dialog whose web view loads the URL passed to the constructor, with
 * JavaScript on and caching off; the ok button dismisses it.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ssg.bang.R;

public class TimePointHelpDialog extends Dialog {
    Unbinder unbinder;
    String url;

    @BindView(R.id.webview)
    WebView _webView;

    public TimePointHelpDialog(Context context, String url) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.url = url;
    }

    @OnClick(R.id.ok)
    void onClickClose() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();

        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8F;

        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.time_point_help_dialog);

        // Binding must come after setContentView so the web view exists to be found.
        unbinder = ButterKnife.bind(this);
        // The settings are applied before loadUrl so they govern the first load. Any exception is
        // swallowed, which leaves the page unloaded.
        try{
            _webView.getSettings().setJavaScriptEnabled(true);
            _webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            _webView.loadUrl(url);
        }catch (Exception ignored){}
    }
}
