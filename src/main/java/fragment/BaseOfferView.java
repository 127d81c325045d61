/*
 * Base layout for the offer screens: a vertical LinearLayout that inflates a layout resource into
 * itself, binds annotated fields with ButterKnife, and gives subclasses toast, message-dialog and
 * progress-dialog helpers. Subclasses call setContentView from their constructor and override
 * refresh, which does nothing here. showProgress and hideProgress share one progressDialog field,
 * so a second show before a hide replaces it and only the latest dialog gets dismissed.
 */
package fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import activity.MainActivityCallback;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import global.Logger;

import widget.MessageDialog;
import widget.ProgressDialog;

public class BaseOfferView extends LinearLayout {


    /**
     * Holds what inflate returns with attachToRoot true, which is this view itself, not the
     * inflated child.
     */
    protected View contentView = null;
    protected Context context = null;
    private ProgressDialog progressDialog = null;

    protected MainActivityCallback mainActivityCallback = null;


    public BaseOfferView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOrientation(VERTICAL);
    }

    public void refresh() {


    }

    /**
     * Holds the ButterKnife binding made in setContentView; it stays null until that call.
     */
    Unbinder unbinder;



    protected void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    protected void showDialog(String title, String message) {
        MessageDialog dialog = new MessageDialog(getContext(), title, message);
        dialog.show();
    }

    protected void showProgress() {
        try {
            // Any exception is only logged, and progressDialog then keeps its previous value.
            progressDialog = ProgressDialog.show(getContext(), "", "...", true);
        } catch (Exception e) {
            Logger.logWarning(e.getMessage());
        }
    }

    protected void hideProgress() {
        try {
            // The field is not cleared after dismissing, so a later call dismisses the same dialog
            // again.
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.logWarning(e.getMessage());
        }
    }

    protected void setContentView(int res) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.contentView = inflater.inflate(res, this, true);
        // Binding against this view lets @BindView fields resolve among the children just
        // inflated.
        unbinder = ButterKnife.bind(this, contentView);
    }

    public void setMainActivityCallback(MainActivityCallback mainActivityCallback) {
        this.mainActivityCallback = mainActivityCallback;
    }
}
