/*
 * Wraps another uncaught-exception handler and passes each uncaught throwable to it through
 * uncaughtException. The delegate is fixed at construction and can be read back via getDelegate.
 */
package com.networkbench.agent.impl.support;

/**
 * 将未捕获异常转发给被包装的处理器（被包装的处理器本身也是转发处理器时不转发）
 */
public class ForwardingExceptionHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler delegate;

	public ForwardingExceptionHandler(Thread.UncaughtExceptionHandler delegate) {
		this.delegate = delegate;
	}

	public Thread.UncaughtExceptionHandler getDelegate() {
		return this.delegate;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// A null delegate means the throwable is silently dropped.
		if (this.delegate != null && !(this.delegate instanceof ForwardingExceptionHandler)) {
			this.delegate.uncaughtException(thread, throwable);
		}
	}
}
