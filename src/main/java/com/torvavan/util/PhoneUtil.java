package com.torvavan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

/**
 * Device helpers for the voice client: identifiers, network type and file paths.
 */
public class PhoneUtil {
    private static Context mContext;

    /**
     * Must run before any method that reads mContext; those throw a NullPointerException
     * otherwise.
     */
    public static void init(Context context) {
        // Keeps the application context, so no activity is held by this static field.
        mContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * The device's ANDROID_ID, or "" when it has none.
     */
    public static String getMachineCode() {
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // null becomes "" so callers, and getDevId1 through hashCode, never get null.
        return id == null ? "" : id;
    }

    private static NetworkInfo getActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No service, or no active network, both give null, which callers read as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 3 for Wi-Fi, 2 for mobile data or any other network, 0 for none.
     */
    public static int getNetWorkIntType() {
        NetworkInfo info = getActiveNetwork();
        // A network that exists but isn't connected also counts as none.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 3 : 2;
    }

    public static String getNetWorkType() {
        NetworkInfo info = getActiveNetwork();
        // Unlike getNetWorkIntType, a present but disconnected network still reports its type
        // name.
        return info == null ? "NONE" : info.getTypeName();
    }

    public static String getTelephoneInfo() {
        return Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static long getDevId1() {
        // A String hash widened to long, so it is always within int range and may be negative.
        return getMachineCode().hashCode();
    }

    public static long getDevId2() {
        // Joined without separators, so different field values can give the same string and hash.
        return (Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT).hashCode();
    }

    /**
     * Makes the parent folders of the given file.
     */
    public static void createPath(String file) {
        // A path with no folder part has no parent, so nothing is made.
        File parent = new File(file).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * Deletes a folder and everything it holds.
     */
    public static void delFolder(String path) {
        // A path to a plain file is deleted too; a missing path does nothing.
        delete(new File(path));
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or a folder it can't list, which ends the
        // recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because a folder can only be removed once empty; the delete results
        // are not checked.
        file.delete();
    }
}
