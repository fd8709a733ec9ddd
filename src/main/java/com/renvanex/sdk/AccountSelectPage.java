/*
 * Shows the accounts bound to a phone number during password recovery and, when the confirm button
 * is pressed, replaces the screen with a ResetPwdView for the selected account. The caller fills
 * the list through setAccounts and assigns captcha before the user confirms; captcha is handed on
 * as the reset ticket.
 */
package com.renvanex.sdk;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import java.util.List;

/**
 * 找回密码时，展现一个用户选择账号界面。
 *
 */
public class AccountSelectPage extends SdkBaseView{
	
	AccountListView		accountList;
	
	Button				confirmButton;
	
	String				captcha;

	public AccountSelectPage(Activity activity) {
		super(activity);
		inflateLayout(R.layout.bf_account_select);
		setCloseButton(R.id.btnExit);
		accountList		=	findViewById(R.id.lvAccounts);
		confirmButton	=	findViewById(R.id.btnOk);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * 设置当前手机绑定的账号列表，需要展示给用户，让用户在其中选定一个账号去修改密码。
	 * @param accounts	从接口查询到的手机绑定了的账号列表。
	 */
	public void setAccounts(List<String> accounts){
		accountList.init(activity, accounts);
		// With three or fewer accounts the scroll bar is hidden; longer lists keep it.
		if(accounts.size() <= 3)
			accountList.setVerticalScrollBarEnabled(false);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Progress is dismissed either way, but the next page is only shown while the activity is
		// not finishing.
		if(activity.isFinishing())
			dismissProgress();
		else{
			dismissProgress();
			ResetPwdView	rpv		=	new ResetPwdView(activity);
			rpv.account				=	accountList.getCurrentSelected();
			rpv.ticket				=	captcha;
			activity.setContentView(rpv);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnOk){
			// Posts message 2 to the inherited handler.
			handler.sendEmptyMessage(2);
		}
	}
}
