/*
 * Base screen that records itself as the current activity each time it resumes and keeps at most
 * one progress dialog at a time. The loading and message methods forward to the progress and toast
 * methods.
 */
package activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import application.BangApplication;

import widget.MessageDialog;
import widget.ProgressDialog;

/**
 * 모든 화면의 부모. 진행창과 메시지 표시, 현재 화면 등록을 맡는다.
 */
public class BaseActivity extends FragmentActivity {

    private ProgressDialog progressDialog = null;

    @Override
    protected void onResume() {
        super.onResume();
        BangApplication.setCurrentActivity(this);
    }

    public void showProgress() {
        // Any earlier dialog is dismissed first, so repeated calls never stack dialogs.
        hideProgress();
        progressDialog = ProgressDialog.show(this, "", "...", true);
    }

    /**
     * 표시 중인 진행창이 없으면 아무것도 하지 않는다.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The reference is cleared even when the dialog was no longer showing.
        progressDialog = null;
    }

    public void showLoading() {
        showProgress();
    }

    public void hideLoading() {
        hideProgress();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void alert(String message) {
        new MessageDialog(this, "", message).show();
    }
}
