package com.torvavan.user;

import com.torvavan.connect.VoiceServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the native user (the voice library can't be had here): a Robolectric shadow that
 * reads and writes the user's record in VoiceServer; a user's handle is its id.
 */
@Implements(BaseUser.class)
public class ShadowBaseUser {
	@RealObject
	private BaseUser realUser;

	private VoiceServer.Member member() {
		return VoiceServer.member(VoiceServer.handleOf(realUser));
	}

	@Implementation
	protected int nativeAddRef() {
		return VoiceServer.addRef("u" + VoiceServer.handleOf(realUser));
	}

	@Implementation
	protected int nativeRelease() {
		return VoiceServer.release("u" + VoiceServer.handleOf(realUser));
	}

	@Implementation
	protected String nativeGetAccount() {
		return member().account;
	}

	@Implementation
	protected int nativeGetAppID() {
		return member().appId;
	}

	@Implementation
	protected long nativeGetAppUserID() {
		return member().appUserId;
	}

	@Implementation
	protected long nativeGetID() {
		return member().id;
	}

	@Implementation
	protected String nativeGetNickName() {
		return member().nickName;
	}

	@Implementation
	protected int nativeGetType() {
		return member().type;
	}

	@Implementation
	protected void nativeSetAppID(int appID) {
		member().appId = appID;
	}

	@Implementation
	protected void nativeSetAppUserID(long appUserID) {
		member().appUserId = appUserID;
	}

	@Implementation
	protected void nativeSetID(long userID) {
		member().id = userID;
	}

	@Implementation
	protected void nativeSetNickName(String nickName) {
		member().nickName = nickName;
	}
}
