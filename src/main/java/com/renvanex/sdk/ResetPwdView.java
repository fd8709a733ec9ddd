/*
 * Screen that takes a new password and submits it through WoaSdk.resetPassword along with the
 * stored account and ticket. checkPwd shows the note and blocks passwords shorter than six
 * characters. On success, the callback posts to the handler, which closes the activity and tells
 * the BfSdk reset listener.
 */
package com.renvanex.sdk;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obvivex.woa.OnResetPasswordListener;
import com.obvivex.woa.WoaSdk;

public class ResetPwdView extends SdkBaseView {

	EditText pwdInput;
	TextView noteView;
	Button okButton;

	String account, ticket;

	public ResetPwdView(Activity activity) {
		super(activity);

		inflateLayout(R.layout.bf_reset_pwd);
		setCloseButton(R.id.btnExit);
		pwdInput = findViewById(R.id.etPwd);
		noteView = findViewById(R.id.tvNote);
		okButton = findViewById(R.id.btnOk);

		okButton.setOnClickListener(this);
	}

	protected boolean checkPwd(String pwd) {
		// An empty or five-character input fails; six or more characters pass.
		if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
			noteView.setVisibility(View.VISIBLE);
			return false;
		}
		return true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Any message counts as success, but only when the activity is not already finishing.
		if (activity.isFinishing()) {
			dismissProgress();
		} else {
			dismissProgress();
			activity.finish();
			if (BfSdk.getOnResetPasswordListener() != null) {
				BfSdk.getOnResetPasswordListener().onSuccess();
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		String pwd = pwdInput.getText().toString();
		if (id == R.id.btnOk) {
			if (checkPwd(pwd)) {
				// Hides a note left over from an earlier failed check.
				noteView.setVisibility(View.INVISIBLE);
				showProgress("重置密码中，请稍候...");
				WoaSdk.resetPassword(activity, account, ticket, pwd,
						new OnResetPasswordListener() {

							@Override
							public void onFailure(int code, String message) {
								showError(code, "重置密码失败，" + message);
							}

							public void onSuccess() {
								handler.sendEmptyMessage(2);
							}

						});
			}
		}
	}

}
