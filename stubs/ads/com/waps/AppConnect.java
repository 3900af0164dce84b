package com.waps;

import android.content.Context;

/**
 * Stand-in for the WAPS ad SDK, which is not rebuilt here: it connects to nothing and shows no
 * push ad.
 */
public class AppConnect {
	public static AppConnect getInstance(Context context) {
		return new AppConnect();
	}

	public void getPushAd() {
	}

	public void finalize() {
	}
}
