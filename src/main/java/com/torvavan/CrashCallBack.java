package com.torvavan;

/**
 * Receives the signal, code and info that App.onSignalInfo forwards.
 */
public interface CrashCallBack {
    /**
     * 信号接口提示
     * signal : 信号
     * code : 代码
     * info : 信息
     */
	public void onSignalInfo(int signal,int code,String info);
}
