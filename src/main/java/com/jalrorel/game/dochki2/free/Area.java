package com.jalrorel.game.dochki2.free;

/**
 * The device and platform ids that LicenseChecker reads once and checks against.
 */
class Area {

	static String deviceId;
	static String platformId;
}
