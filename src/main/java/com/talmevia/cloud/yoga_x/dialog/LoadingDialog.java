/*
 * Shows an indeterminate progress dialog with the saving message; each show builds a new dialog,
 * and dismiss closes the last one built and does nothing if show was never called.
 */
package com.talmevia.cloud.yoga_x.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talmevia.cloud.yoga_x.R;

public class LoadingDialog {

    private MaterialDialog loadingDialog;

    private Context context;

    public LoadingDialog(Context context) {
        this.context = context;
    }
    
    private void build() {
        loadingDialog = new MaterialDialog.Builder(context)
                .content(context.getResources().getString(R.string.saving))
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .build();
    }
    
    public void show() {
        build();
        loadingDialog.show();
    }
    
    public void dismiss() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }
    
    
}
