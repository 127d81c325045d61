/*
 * Account settings screen with close, nickname-change and withdraw buttons wired through
 * ButterKnife. The last two open child screens for a result. A RESULT_GO_LEAVE reply from either
 * child is passed on to this screen's caller, and then this screen closes.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ssg.bang.R;

import global.AppConfig;

public class AccountActivity extends BaseActivity {

    Unbinder unbinder;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so this result from either child finishes the screen
        // and forwards the same code, and the leave request keeps unwinding through every caller
        // that handles it the same way.
        if (resultCode == AppConfig.RESULT_GO_LEAVE) {
            setResult(AppConfig.RESULT_GO_LEAVE);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_account);

        // Binding has to follow setContentView because the binder looks the views up in the
        // inflated layout. The returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unbinder.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.close)
    void onClickClose() {
        finish();
    }

    @OnClick(R.id.nickname_change)
    void onClickNickname() {
        Intent intent = new Intent(this, NickNameActivity.class);
        startActivityForResult(intent, 100);
    }

    @OnClick(R.id.withdraw)
    void onClickWithdraw() {
        Intent intent = new Intent(this, WidthdrawActivity.class);
        startActivityForResult(intent, 200);
    }
}
