package com.torvavan.group;

import com.torvavan.connect.VoiceServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for Group's native side (the voice library can't be had here): a Robolectric shadow;
 * a group's handle is its id, and VoiceServer counts its references.
 */
@Implements(Group.class)
public class ShadowGroup {
	@RealObject
	private Group realGroup;

	@Implementation
	protected long nativeGetID() {
		return VoiceServer.handleOf(realGroup);
	}

	@Implementation
	protected int nativeAddRef() {
		return VoiceServer.addRef("g" + nativeGetID());
	}

	@Implementation
	protected int nativeRelease() {
		return VoiceServer.release("g" + nativeGetID());
	}
}
