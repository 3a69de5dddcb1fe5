package kz.dalvedex.hospital.Global.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One modal "loading" dialog at a time, shown before a request and hidden from its callbacks.
 */
public class ProgressDialogShow {

    private static ProgressDialog mProgressDialog;

    public static void showProgressDialog(Context context) {
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Загрузка...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public static void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }
}
