/*
 * Fragment base declaring an unbinder and progress-dialog field, both null and unassigned here.
 */
package fragment;

import android.support.v4.app.Fragment;

import butterknife.Unbinder;

import widget.ProgressDialog;

public class BindingFragment extends Fragment {
    protected Unbinder unbinder = null;
    private ProgressDialog progressDialog = null;

}
