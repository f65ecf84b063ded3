package com.welsafen.ititv;

public final class Manifest {

	/**
	 * Permission names the app declares, kept as string constants for code.
	 */
	public static final class permission {

		/**
		 * Permission for broadcast and receive JPushInterface message
		 */
		public static final String JPUSH_MESSAGE = "com.welsafen.ititv.permission.JPUSH_MESSAGE";
	}
}
