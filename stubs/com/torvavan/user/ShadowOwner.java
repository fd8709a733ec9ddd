package com.torvavan.user;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native owner (the voice library can't be had here): profile changes are
 * accepted.
 */
@Implements(Owner.class)
public class ShadowOwner extends ShadowBaseUser {
	@Implementation
	protected boolean nativeSendModifyInfo() {
		return true;
	}

	@Implementation
	protected boolean nativeSetModifyFlag(boolean modify) {
		return true;
	}
}
