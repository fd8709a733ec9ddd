/*
 * Login, group and text requests go ahead only while VoiceServer is connected through this
 * Connect's handle; otherwise they return false and queue nothing. Results come later through
 * VoiceServer.post. Login fails only on an empty password, and a successful join announces each
 * other member. Stream sends and reference counts skip that check.
 */
package com.torvavan.connect;

import android.text.TextUtils;

import com.torvavan.Constants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for Connect's native side (the voice library and its server can't be had here): a
 * Robolectric shadow whose requests VoiceServer answers with queued callbacks.
 */
@Implements(Connect.class)
public class ShadowConnect {
	@RealObject
	private Connect realConnect;

	private String key() {
		return "c" + VoiceServer.handleOf(realConnect);
	}

	/** Whether this Connect's connection is the one still open: a dropped one reaches no server. */
	private boolean live() {
		return VoiceServer.connected && VoiceServer.connection == VoiceServer.handleOf(realConnect);
	}

	@Implementation
	protected void nativeSetCallback() {
	}

	@Implementation
	protected int nativeAddRef() {
		return VoiceServer.addRef(key());
	}

	@Implementation
	protected int nativeRelease() {
		return VoiceServer.release(key());
	}

	@Implementation
	protected boolean nativeLogin(long id, String pass, int phonetype) {
		if (!live()) {
			return false;
		}
		final long packet = VoiceServer.newHandle();
		VoiceServer.post(() -> realConnect.onSetLoginPacketInfo(packet));
		if (TextUtils.isEmpty(pass)) {
			VoiceServer.post(() -> realConnect.onLogin(Constants.TORVAVANResult.TTAPP_RESULT_LOGIN_FAILTURE, 0));
		} else {
			VoiceServer.login(id);
			VoiceServer.post(() -> realConnect.onLogin(0, id));
		}
		return true;
	}

	@Implementation
	protected boolean nativeLogout() {
		return live();
	}

	@Implementation
	protected boolean nativeCreateGroup() {
		if (!live()) {
			return false;
		}
		final long id = VoiceServer.createGroup();
		VoiceServer.post(() -> realConnect.onCreateGroup(0, id, false));
		return true;
	}

	@Implementation
	protected boolean nativeJoinGroup(long groupid) {
		if (!live()) {
			return false;
		}
		final int result = VoiceServer.join(groupid, VoiceServer.ownerId) ? 0
				: Constants.TORVAVANResult.TTAPP_RESULT_GROUP_INVALID_MEMBER;
		VoiceServer.post(() -> realConnect.onJoinGroup(result, groupid, false));
		if (result == 0) {
			for (long member : VoiceServer.others(groupid)) {
				VoiceServer.post(() -> realConnect.onNotifyGroupUserJoin(groupid, member, member));
			}
		}
		return true;
	}

	@Implementation
	protected boolean nativeExitGroup(long groupid) {
		if (!live()) {
			return false;
		}
		final int result = VoiceServer.leave(groupid, VoiceServer.ownerId) ? 0
				: Constants.TORVAVANResult.TTAPP_RESULT_GROUP_INVALID_MEMBER;
		VoiceServer.post(() -> realConnect.onExitGroup(result, groupid));
		return true;
	}

	@Implementation
	protected boolean nativeSendGroupTextMessage(long groupid, String msg, long sendid) {
		if (!live()) {
			return false;
		}
		final int result = VoiceServer.isMember(groupid, VoiceServer.ownerId) ? 0
				: Constants.TORVAVANResult.TTAPP_RESULT_GROUP_INVALID_MEMBER;
		final long seq = VoiceServer.nextSeq(), time = System.currentTimeMillis();
		VoiceServer.post(() -> realConnect.onGroupSendText(result, groupid, seq, time, sendid));
		return true;
	}

	@Implementation
	protected boolean nativeSendGroupStreamFile(long groupid, String path, int len, long sendid) {
		return VoiceServer.sendStream(groupid, sendid);
	}
}
