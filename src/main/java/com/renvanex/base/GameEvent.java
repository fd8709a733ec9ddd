package com.renvanex.base;

public class GameEvent {
	/**
	 * Whether this device is new to the user, the game and the area; set once by BaseSdk.init.
	 */
	public static class BaseInfo {
		/**
		 * All false until the first BaseSdk.init call in the process sets them.
		 */
		public static boolean defaultUserNew = false, defaultGameNew = false, defaultAreaNew = false;
	}
}
