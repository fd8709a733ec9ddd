/*
 * Screen for binding a mobile number: one button asks Passport for an SMS captcha, and the other
 * submits the number and captcha to bind. Network callbacks post codes to the handler: 1 starts a
 * 60-second resend countdown, 2 finishes with success, and 0 drives the countdown label. The
 * countdown value and the typed number are static, so a newly built view resumes a running
 * countdown and refills the number. A background thread lowers the count once a second, while the
 * handler keeps reposting to redraw the button until the count reaches zero.
 */
package com.renvanex.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanex.passport.OnBindListener;
import com.renvanex.passport.OnGetSmsCaptchaListener;
import com.renvanex.passport.Passport;
import com.renvanex.sdk.scale.ViewScaler;

import java.util.regex.Pattern;

public class BindMobileView extends SdkBaseView implements Handler.Callback {

	/**
	 * Last text of the number field, still formatted with the watcher's separators.
	 */
	static String savedMobile;

	/**
	 * Seconds left before another captcha may be requested; 0 means no wait is pending.
	 */
	static int countdown;
	static Runnable countdownTask = new Runnable() {

		private void sleepOneSecond() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			while (countdown > 0) {
				sleepOneSecond();
				countdown--;
			}
		}
	};

	EditText mobileInput, captchaInput;
	Button getCaptchaButton, okButton;
	TextView noteView;

	/**
	 * Filled by SdkActivity from the intent extra after construction, before any click can read
	 * it.
	 */
	String sndaId;

	public BindMobileView(Activity activity) {
		super(activity);

		inflateLayout(getLayoutId());
		setCloseButton(R.id.btnExit);

		mobileInput = findViewById(R.id.etMobile);
		captchaInput = findViewById(R.id.etCaptcha);
		getCaptchaButton = findViewById(R.id.btnGetCaptcha);
		okButton = findViewById(R.id.btnOk);
		noteView = findViewById(R.id.tvNote);

		getCaptchaButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		// Picks up a countdown still running from an earlier instance of this screen.
		if (countdown > 0) {
			startCountdown();
		}

		if (!TextUtils.isEmpty(savedMobile)) {
			mobileInput.setText(savedMobile);
			mobileInput.setSelection(savedMobile.length());
		}

		mobileInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				super.onTextChanged(s, start, before, count);
				savedMobile = s.toString();
			}
		});
	}

	protected int getLayoutId() {
		return R.layout.bf_bind_mobile;
	}

	protected boolean checkMobile(String mobile) {
		if (!TextUtils.isEmpty(mobile) && isValidMobile(mobile)) {
			return true;
		}
		Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		return false;
	}

	protected void startCountdown() {
		getCaptchaButton.setEnabled(false);
		// setTextSize replaces any earlier scaling, so the size is set and then rescaled each
		// time.
		getCaptchaButton.setText(String.format(
				getStringRes(R.string.bf_oprt_get_captcha_wait), countdown));
		getCaptchaButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
		ViewScaler.scaleTextView(getCaptchaButton, BfSdk.getScale());
		getCaptchaButton.setBackgroundResource(R.drawable.bf_btn_disable);
		noteView.setVisibility(View.VISIBLE);

		// Starts the message-0 loop that refreshes the label.
		handler.sendEmptyMessage(0);
	}

	protected boolean checkCaptcha(String captcha) {
		if (TextUtils.isEmpty(captcha)) {
			Toast.makeText(activity, "请输入短信验证码", Toast.LENGTH_SHORT).show();
		} else {
			return true;
		}
		return false;
	}

	protected void onBindSuccess() {
		Toast.makeText(activity, "手机号绑定成功", Toast.LENGTH_SHORT).show();
		// The screen is closed before the listener hears of the success.
		activity.finish();
		if (BfSdk.getOnBindListener() != null) {
			BfSdk.getOnBindListener().onSuccess();
		}
	}

	protected boolean isValidMobile(String number) {
		// Accepts 0 followed by 9 to 11 digits, or 11 digits starting with 12 to 18 (for example,
		// 13 then nine digits).
		String mobilePattern = "^(0[0-9]{9,11})$|^((13|12|15|18|14|17|16)[0-9]{9})$";
		return Pattern.compile(mobilePattern).matcher(number).matches();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Once the activity is finishing, no message is acted on and message 0 is not reposted,
		// which ends the loop.
		if (activity.isFinishing()) {
			dismissProgress();
		} else {
			switch (msg.what) {
			case 0:
				if (countdown > 0) {
					getCaptchaButton.setText(String.format(
							getStringRes(R.string.bf_oprt_get_captcha_wait),
							countdown));
					getCaptchaButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
					ViewScaler.scaleTextView(getCaptchaButton,
							BfSdk.getScale());
					// Reposts itself after 1 ms so the label keeps up with the count that the
					// thread lowers.
					handler.sendEmptyMessageDelayed(0, 1);
				} else {
					noteView.setVisibility(View.INVISIBLE);
					getCaptchaButton.setEnabled(true);
					getCaptchaButton
							.setBackgroundResource(R.drawable.bf_selector_btn_red);
					getCaptchaButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							10);
					ViewScaler.scaleTextView(getCaptchaButton,
							BfSdk.getScale());
					getCaptchaButton.setText(R.string.bf_oprt_get_captcha);
				}
				break;
			case 1:
				dismissProgress();
				// The count is set before the thread starts; otherwise its loop would see 0 and
				// exit at once.
				countdown = 60;
				new Thread(countdownTask).start();
				startCountdown();
				break;
			case 2:
				dismissProgress();
				onBindSuccess();
				break;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The watcher formats the number as it is typed; its separators are dropped here.
		String mobile = PhoneNumberUtils.stripSeparators(mobileInput.getText().toString());
		String captcha = captchaInput.getText().toString();
		if (id == R.id.btnGetCaptcha) {
			if (checkMobile(mobile)) {
				showProgress("正在获取验证码，请稍候...");
				Passport.getSmsCaptcha(activity,
						new OnGetSmsCaptchaListener() {

							@Override
							public void onFailure(int code, String message) {
								showError(code, "获取短信验证码失败，" + message);
							}

							@Override
							public void onSuccess(String sndaId) {
								handler.sendEmptyMessage(1);
							}
						}, mobile, true);
			}
		} else if (id == R.id.btnOk) {
			if (checkMobile(mobile) && checkCaptcha(captcha)) {
				showProgress("正在绑定手机，请稍候...");
				Passport.bindMobile(activity, new OnBindListener() {

					@Override
					public void onFailure(int code, String message) {
						showError(code, "绑定手机失败，" + message);
					}

					@Override
					public void onSuccess() {
						handler.sendEmptyMessage(2);
					}
				}, sndaId, mobile, captcha);
			}
		}
	}

}
