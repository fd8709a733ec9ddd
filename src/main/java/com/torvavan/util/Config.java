/*
 * Builds storage paths for saved data from static settings that clear resets.
 */
package com.torvavan.util;

import android.os.Environment;
import android.text.TextUtils;

public class Config {
    public static int SRC_ID = 0;

    public static String SRC_NAME = null;

    public static String SAVE_DATA_PATH = null;

    public static void clear() {
        SRC_ID = 0;
        SRC_NAME = null;
        SAVE_DATA_PATH = null;
    }

    public static String getUserPath(int eType, long uid) {
        return getRootPath(eType) + uid + "/";
    }

    public static String getRootPath(int eType) {
        // With SAVE_DATA_PATH unset or empty, falls back to a folder named after the app package
        // on external storage.
        String path = SAVE_DATA_PATH;
        if (TextUtils.isEmpty(path)) {
            path = Environment.getExternalStorageDirectory() + "/" + PhoneUtil.getContext().getPackageName() + "/";
        }

        if (!path.endsWith("/")) {
            path += "/";
        }

        // eType 0 picks the personal folder and any other value the group one; e.g. "/data/x" with
        // eType 1 gives "/data/x/ttgroup/", and getUserPath with uid 42 then adds "42/".
        if (eType == 0) {
            path += "ttpersonal/";
        } else {
            path += "ttgroup/";
        }

        return path;
    }

    /**
     * eType 0 user 1 group
     */
    public static String getVoicePath(int eType, long entityID) {
        StringBuilder sb = new StringBuilder();
        // Names the file after the current time in milliseconds, inside a .voice folder under the
        // entity's path.
        sb.append(getUserPath(eType, entityID)).append(".voice/").append(System.currentTimeMillis()).append(".vce");
        return sb.toString();
    }
}
