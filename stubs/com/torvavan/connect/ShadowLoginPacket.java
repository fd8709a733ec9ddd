/*
 * Each setter stores its value under a fixed field name in the record VoiceServer keeps for this
 * packet's handle.
 */
package com.torvavan.connect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the native login packet (the voice library can't be had here): a Robolectric
 * shadow whose setters fill the packet's record in VoiceServer.
 */
@Implements(Connect.LoginPacket.class)
public class ShadowLoginPacket {
	@RealObject
	private Connect.LoginPacket realPacket;

	private void set(String field, Object value) {
		VoiceServer.packet(VoiceServer.handleOf(realPacket)).put(field, value);
	}

	@Implementation
	protected void nativeSetAcctType(int type) {
		set("acctType", type);
	}

	@Implementation
	protected void nativeSetImid(long id) {
		set("imid", id);
	}

	@Implementation
	protected void nativeSetNetType(byte nettype) {
		set("netType", nettype);
	}

	@Implementation
	protected void nativeSetNewUserFlag(boolean newuser) {
		set("newUser", newuser);
	}

	@Implementation
	protected void nativeSetOSType(byte ostype) {
		set("osType", ostype);
	}

	@Implementation
	protected void nativeSetCallId(long callid) {
		set("callId", callid);
	}

	@Implementation
	protected void nativeSetPasswd(String passwd) {
		set("passwd", passwd);
	}

	@Implementation
	protected void nativeSetClientVersion(int version) {
		set("clientVersion", version);
	}

	@Implementation
	protected void nativeSetAccount(String account) {
		set("account", account);
	}

	@Implementation
	protected void nativeSetLoginInfo(String info) {
		set("loginInfo", info);
	}

	@Implementation
	protected void nativeSetNetInfo(String info) {
		set("netInfo", info);
	}

	@Implementation
	protected void nativeSetDev1(long dev1) {
		set("dev1", dev1);
	}

	@Implementation
	protected void nativeSetDev2(long dev2) {
		set("dev2", dev2);
	}

	@Implementation
	protected void nativeSetAreaid(int areaid) {
		set("areaId", areaid);
	}

	@Implementation
	protected void nativeSetSourceType(int type) {
		set("sourceType", type);
	}

	@Implementation
	protected void nativeSetPhoneId(long phoneid) {
		set("phoneId", phoneid);
	}
}
