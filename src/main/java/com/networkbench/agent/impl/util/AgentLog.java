package com.networkbench.agent.impl.util;

import android.util.Log;

/**
 * The agent's log, written to Android's log.
 */
public class AgentLog {
    public static final String TAG = "NBSAgent";

    public static void log(String tag, String msg) {
        // Logged at debug level under the tag passed in, which need not be TAG.
        Log.d(tag, msg);
    }
}
