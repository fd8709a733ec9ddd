/*
 * Wraps a natively allocated user handle; the getters and setters forward straight to native
 * methods. The constructor takes one native reference and release returns it once, with finalize
 * as a fallback.
 */
package com.torvavan.user;

public class BaseUser {
    private long mNativeContext = 0;

    public BaseUser(long nativeContext) {
        mNativeContext = nativeContext;
        addref();
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    public boolean IsOwner() {
        // Only the low 16 bits of the native type are compared, so a type of 0x00010001 masks to 1
        // and counts as owner while 0x0002 does not.
        return (nativeGetType() & 0xFFFF) == 1;
    }

    public int addref() {
        if (mNativeContext != 0) {
            return nativeAddRef();
        }
        // A wrapper built on context 0, or already released, reports a count of 0 without a native
        // call.
        return 0;
    }

    public String getAccount() {
        return nativeGetAccount();
    }

    public int getAppID() {
        return nativeGetAppID();
    }

    public long getAppUserID() {
        return nativeGetAppUserID();
    }

    public long getID() {
        return nativeGetID();
    }

    public String getNickName() {
        return nativeGetNickName();
    }

    public int release() {
        int ref = 0;

        if (mNativeContext != 0) {
            ref = nativeRelease();
            // Cleared after the native call so a repeated release, including the one from
            // finalize, does nothing and returns 0.
            mNativeContext = 0;
        }

        return ref;
    }

    public void setAppID(int appID) {
        nativeSetAppID(appID);
    }

    public void setAppUserID(long appUserID) {
        nativeSetAppUserID(appUserID);
    }

    public void setID(long userID) {
        nativeSetID(userID);
    }

    public void setNickName(String nickName) {
        nativeSetNickName(nickName);
    }

    private native int nativeAddRef();

    private native String nativeGetAccount();

    private native int nativeGetAppID();

    private native long nativeGetAppUserID();

    private native long nativeGetID();

    private native String nativeGetNickName();

    private native int nativeGetType();

    private native int nativeRelease();

    private native void nativeSetAppID(int appID);

    private native void nativeSetAppUserID(long appUserID);

    private native void nativeSetID(long userID);

    private native void nativeSetNickName(String nickName);
}
