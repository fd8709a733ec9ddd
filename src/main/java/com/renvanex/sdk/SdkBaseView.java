/*
 * Base for the SDK screens: it inflates a layout into itself and owns a handler whose messages go
 * to the subclass's handleMessage. It also provides a single progress dialog and error toasts,
 * while subclasses supply onClick for their buttons.
 */
package com.renvanex.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.obvivex.woa.IFailure;

public abstract class SdkBaseView extends FrameLayout implements Handler.Callback, View.OnClickListener {

    protected Activity activity;
    protected Handler handler;
    protected ProgressDialog progressDialog;

    public SdkBaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        // The handler uses the constructing thread's looper, with this view as its callback.
        handler = new Handler(this);
    }

    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void inflateLayout(int layout) {
        activity.getLayoutInflater().inflate(layout, this);
    }

    protected void showError(int code, String cause) {
        dismissProgress();
        String toast;
        switch (code) {
        case IFailure.ERROR_CODE_TIME_OUT:
            toast = "请检查网络";
            break;
        default:
            // For example, code 801 with cause x shows 801|x.
            toast = code + "|" + cause;
        }
        Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
    }

    protected void showProgress(String message) {
        dismissProgress();
        // Any earlier dialog was dismissed first; because this one is non-cancelable, only
        // dismissProgress closes it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    protected void setCloseButton(int id) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen, then reports a user cancel for the current target.
                activity.finish();
                BfSdk.notifyClose();
            }
        });
    }

    protected String getStringRes(int id) {
        return getResources().getString(id);
    }
}
