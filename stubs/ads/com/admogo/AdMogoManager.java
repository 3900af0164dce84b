package com.admogo;

/**
 * Stand-in for the AdMogo ad SDK, which is not rebuilt here: it shows no ads and keeps nothing.
 */
public class AdMogoManager {
	public static void clear() {
	}
}
