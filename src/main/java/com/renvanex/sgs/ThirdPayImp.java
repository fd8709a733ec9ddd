/*
 * Contract for a payment and account provider: setup, login, account switching, payment with
 * string parameters, exit, and activity lifecycle callbacks.
 */
package com.renvanex.sgs;

import android.content.Context;

public interface ThirdPayImp {
	public void init();
	public void login();
	public void switchAccount();
	public void pay(String[] parameters);
	public void exit(final Context context);
	public void onResume(Context context);
	public void onPause(Context context);
	public void onDestory(Context context);
}
