/*
 * Password-recovery entry page built on the bind-mobile form, with two tabs that switch between
 * phone-number mode and account-name mode. Getting a captcha stores the returned value in
 * captchaCache under the normalized input. Confirming checks the input and captcha through
 * Passport, then posts message 2. onBindSuccess later looks the cache up under the same key and
 * passes the value on as a ticket: to AccountSelectPage together with the queried accounts in
 * phone mode, or to ResetPwdView in account mode. mobileMode decides the input check, the
 * normalization, which Passport call runs and which page follows, while savedMobile and
 * savedAccount keep each tab's last input.
 */
package com.renvanex.sdk;

import android.app.Activity;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanex.passport.OnGetSmsCaptchaListener;
import com.renvanex.passport.OnQueryAccountListener;
import com.renvanex.passport.OnValidateSmsCaptchListener;
import com.renvanex.passport.Passport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 找回密码页面
 */
public class RetrieveSelectPage extends BindMobileView{

	/**
	 * Filled by the phone-mode account query and read by onBindSuccess.
	 */
	List<String>		accounts;
	
	String				savedMobile			=	"";
	
	String				savedAccount		=	"";
	
	boolean				mobileMode			=	true;
	
	/**
	 * These field initializers run after the base constructor returns, so the lookup relies on the
	 * layout already being inflated at that point.
	 */
	TextView			mobileTab			=	findViewById(R.id.tvCheckMobile);
	
	TextView			accountTab			=	findViewById(R.id.tvCheckAccount);
	
	/**
	 * Keys are the normalized input, so a captcha is only found when the same phone number or
	 * account is confirmed; another fetch for the same key overwrites the entry.
	 */
	Map<String, String>	captchaCache;

	/**
	 * 构造页面
	 * @param activity
	 */
	public RetrieveSelectPage(Activity activity){
		super(activity);
		mobileTab.setOnClickListener(this);
		accountTab.setOnClickListener(this);
		captchaCache	=	new HashMap<String, String>();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.bf_retrieve_select;
	}
	
	/**
	 * 判断用户输入的的用户名/手机号是否合法。如果当前模式为手机号模式，则要验证手机号是否合法；如果当前模式为用户名模式，则只要判断用户的输入结果是否为空，不为空则返回true。
	 */
	@Override
	protected boolean checkMobile(String inputDetail){
		// In account mode the argument is ignored and the field text is checked directly.
		if(mobileMode)
			return super.checkMobile(inputDetail);
		else if(TextUtils.isEmpty(mobileInput.getText().toString())){
			Toast.makeText(activity, "请输入您的账号", Toast.LENGTH_SHORT).show();
			return false;
		}
		else
			return true;
	}
	
	@Override
	protected void onBindSuccess(){
		String inputDetail		=	getInputDetail();
		if(mobileMode){
			AccountSelectPage asp	=	new AccountSelectPage(activity);
			asp.setAccounts(accounts);
			// HashMap.get gives null when no captcha was fetched for this exact input.
			asp.captcha				=	captchaCache.get(inputDetail);
			activity.setContentView(asp);
		}
		else{
			ResetPwdView	rpv	=	new ResetPwdView(activity);
			rpv.account			=	inputDetail;
			rpv.ticket			=	captchaCache.get(inputDetail);
			activity.setContentView(rpv);
		}
	}

	/**
	 * 用户输入的用户名/手机号；手机号去掉输入时自动格式化加入的分隔符。
	 */
	private String getInputDetail(){
		String text		=	mobileInput.getText().toString();
		// Example: "138-0000-0000" becomes "13800000000"; account names are left unchanged.
		return mobileMode ? PhoneNumberUtils.stripSeparators(text) : text;
	}

	@Override
	public void onClick(View v) {
		int id				=	v.getId();
		// Read before branching so tab clicks can save the outgoing tab's text; in phone mode the
		// saved value is the stripped form.
		String inputDetail	=	getInputDetail();
		String captcha		=	captchaInput.getText().toString();
		if(id == R.id.tvCheckMobile){
			// Clicking the tab that is already active does nothing.
			if(!mobileMode){
				savedAccount	=	inputDetail;
				mobileMode		=	true;
				mobileTab.setTextColor(getResources().getColor(R.color.bf_default_font_light));
				accountTab.setTextColor(getResources().getColor(R.color.bf_default_font));
				mobileTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bf_cbx_checked, 0, 0, 0);
				accountTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bf_cbx_unchecked, 0, 0, 0);
				mobileInput.setHint(R.string.bf_hint_mobile);
				// The input type follows the mode so the keyboard suits the expected input.
				mobileInput.setInputType(InputType.TYPE_CLASS_PHONE);
				mobileInput.setText(savedMobile);
			}
		}
		else if(id == R.id.tvCheckAccount){
			if(mobileMode){
				savedMobile		=	inputDetail;
				mobileMode		=	false;
				mobileTab.setTextColor(getResources().getColor(R.color.bf_default_font));
				accountTab.setTextColor(getResources().getColor(R.color.bf_default_font_light));
				mobileTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bf_cbx_unchecked, 0, 0, 0);
				accountTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bf_cbx_checked, 0, 0, 0);
				mobileInput.setHint(R.string.bf_hint_account);
				mobileInput.setInputType(InputType.TYPE_CLASS_TEXT);
				mobileInput.setText(savedAccount);
			}
		}
		else if(id == R.id.btnGetCaptcha){
			if(checkMobile(inputDetail)){
				showProgress("正在获取验证码，请稍候...");
				Passport.getSmsCaptcha(activity,
						new OnGetSmsCaptchaListener(){

							@Override
							public void onFailure(int status, String msg) {
								showError(status, "获取短信验证码失败，"+msg);
							}

							@Override
							public void onSuccess(String captcha) {
								// The key is inputDetail as it was at click time, so editing the
								// field while the request runs does not change it.
								captchaCache.put(inputDetail, captcha);
								handler.sendEmptyMessage(1);
							}
					
				}, inputDetail, mobileMode);
			}
		}
		else if(id == R.id.btnOk){
			// Because of the short-circuit, the captcha is only checked once the input passes.
			if(checkMobile(inputDetail) && checkCaptcha(captcha)){
				showProgress("正在校验信息，请稍候...");
				// Phone mode fetches the accounts bound to the number for the selection page,
				// while account mode only validates the captcha.
				if(mobileMode){
					Passport.queryAccountsByMobile(
							activity,
							new OnQueryAccountListener(){
	
								@Override
								public void onFailure(int status, String msg) {
									showError(status, "检验信息失败，"+msg);
								}
	
								@Override
								public void onSuccess(List<String> result) {
									accounts	=	result;
									handler.sendEmptyMessage(2);
								}
								
							},
							inputDetail,
							captcha);
				}
				else{
					Passport.validateSmsCaptch(
							activity,
							new OnValidateSmsCaptchListener(){
	
								@Override
								public void onFailure(int status, String msg) {
									showError(status, "检验信息失败，"+msg);
								}
	
								@Override
								public void onSuccess() {
									handler.sendEmptyMessage(2);
								}
								
							},
							inputDetail,
							captcha);
				}
			}
		}
	}

}
