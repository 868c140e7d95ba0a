package com.brinevia.dragonsdk;

/**
 * The SDK's entry point: the one MiCallback of the process.
 */
public class DragonSDK extends MiCallback {
	// 调试模式: recharges are sent with the debug flag
	public static boolean ISDEBUG = false;
	private static DragonSDK instance = null;

	public static DragonSDK getInstance() {
		if (instance == null) {
			instance = new DragonSDK();
		}
		return instance;
	}

	public void openDebug() {
		ISDEBUG = true;
	}
}
