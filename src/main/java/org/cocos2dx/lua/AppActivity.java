package org.cocos2dx.lua;

import android.os.Bundle;

import com.renvanex.sgs.BfsdkHelper;
import com.renvanex.sgs.StatisticsData;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts the SDK glue and reports the session's pause and resume.
 */
public class AppActivity extends Cocos2dxActivity {
	public static AppActivity actInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate; getGameResType reads it and throws a NullPointerException
		// before this has run.
		actInstance = this;
		BfsdkHelper.init(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsData.getInstance().onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsData.getInstance().onResume(this);
	}

	/**
	 * 0 when the APK packs the "res" set (its assets hold res/flist), 1 for "res_sd".
	 */
	public static int getGameResType() {
		try {
			// Opened only to test that the asset exists, then closed at once.
			actInstance.getAssets().open("res/flist").close();
			return 0;
		} catch (IOException e) {
			// Any IOException, not only a missing file, gives 1.
			return 1;
		}
	}
}
