package com.torvavan.app;

import com.torvavan.Constants;
import com.torvavan.connect.VoiceServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for App's native side (the voice library can't be had here): a Robolectric shadow that
 * plays the native client with VoiceServer. It records where a connect was asked to go and opens
 * no socket.
 */
@Implements(App.class)
public class ShadowApp {
	@RealObject
	private App realApp;

	/** Tells the App that packet events wait, as the native side does. */
	public static void signal() {
		App app = App.getInstance();
		if (app != null) {
			app.onNotifyPacketEvent(0);
		}
	}

	@Implementation
	protected static long nativeCreateApp(String savePath) {
		return VoiceServer.newHandle();
	}

	@Implementation
	protected boolean nativeConnect(String ip, short port, String cpuId) {
		VoiceServer.dispatchHost = ip;
		VoiceServer.dispatchPort = port;
		queueConnect();
		return true;
	}

	private void queueConnect() {
		final long connection = VoiceServer.connectionOpened();
		VoiceServer.post(() -> realApp.onConnect(0, connection));
	}

	@Implementation
	protected void nativeDisconnect() {
		final long connection = VoiceServer.disconnected();
		VoiceServer.post(() -> realApp.onDisconnect(Constants.TORVAVANResult.TTAPP_RESULT_DISCONNECTSTREAM, connection));
	}

	@Implementation
	protected void nativeRestoreConnect() {
		queueConnect();
	}

	@Implementation
	protected long nativeGetAudioClass(int audioType, long groupId) {
		return VoiceServer.newHandle();
	}

	@Implementation
	protected void nativeProcessPacketEvent() {
		VoiceServer.deliver();
	}

	@Implementation
	protected int nativeRelease() {
		VoiceServer.reset();
		return 0;
	}

	@Implementation
	protected void nativeSetAppFlag(int flag) {
	}

	@Implementation
	protected void nativeSetCallback() {
	}

	@Implementation
	protected void nativeSetProcessPacketThread(boolean auto) {
	}

	@Implementation
	protected void nativeSetSaveDataPath(String path) {
	}
}
