/*
 * App posts this to the main thread to run native packet processing.
 */
package com.torvavan.app;

/**
 * 回调接口
 */
public interface UICallbackEvent {
	public void onProcessEvent();
}
