/*
 * Wraps a natively allocated group handle and keeps a Java-side map of member users keyed by user
 * ID. Construction takes one native reference through addref, and release gives it back once,
 * along with the references of the mapped users other than the app owner; finalize calls release
 * as a fallback. Members added here are later released by the group, so adding a user hands that
 * reference to the group. Audio and text sending go through the app singleton's audio factory and
 * connection.
 */
package com.torvavan.group;

import android.support.v4.util.LongSparseArray;

import com.torvavan.app.App;
import com.torvavan.audio.GroupAudioCallback;
import com.torvavan.audio.IAudio;
import com.torvavan.connect.Connect;
import com.torvavan.user.IUser;
import com.torvavan.user.Owner;

import java.util.ArrayList;

public class Group implements IGroup {
    /**
     * Created lazily by the first addUser and set back to null by release, so every reader checks
     * for null first.
     */
    protected LongSparseArray<IUser> userMap = null;
    private long mNativeContext = 0;

    public Group(long nativeContext) {
        mNativeContext = nativeContext;
        addref();
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    /**
     * Keeps the first user stored for an ID: a later user with the same ID is ignored, stays with
     * the caller and is never released by the group.
     */
    public void addUser(IUser user) {
        if (user != null) {
            if (userMap == null) {
                userMap = new LongSparseArray<>();
                userMap.put(user.getID(), user);
            } else {
                IUser stored = userMap.get(user.getID());
                if (stored == null) {
                    userMap.put(user.getID(), user);
                }
            }
        }
    }

    public int addref() {
        if (mNativeContext != 0) {
            return nativeAddRef();
        }
        return 0;
    }

    public void delUser(IUser user) {
        if (userMap != null && user != null) {
            IUser stored = userMap.get(user.getID());
            // Removes only when the stored entry is this very instance, so a different object with
            // the same ID leaves the map and both references untouched.
            if (stored == user) {
                userMap.remove(user.getID());
                user.release();
            }
        }
    }

    @Override
    public IAudio getAudio(GroupAudioCallback listener) {
        return App.getInstance().getGroupAudio(this, listener);
    }

    @Override
    public long getID() {
        return nativeGetID();
    }

    public IUser getUser(long userID) {
        if (userMap != null) {
            return userMap.get(userID);
        }
        return null;
    }

    @Override
    public ArrayList<IUser> getUserArray() {
        ArrayList<IUser> users = new ArrayList<>();
        if (userMap == null) {
            // Returns a new list each call, empty when no member was ever added or after release.
            return users;
        }
        for (int i = 0; i < userMap.size(); i++) {
            IUser user = userMap.valueAt(i);
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    public int release() {
        int ref = 0;

        if (userMap != null) {
            Owner owner = App.getInstance().getOwner();
            for (int i = 0; i < userMap.size(); i++) {
                IUser user = userMap.valueAt(i);
                // The app owner is skipped so the group never releases the owner's reference;
                // every other member is released once.
                if (user != owner) {
                    user.release();
                }
            }
            userMap.clear();
            userMap = null;
        }

        if (mNativeContext != 0) {
            ref = nativeRelease();
            // Zeroing the context makes a second release, e.g. from finalize after an explicit
            // call, return 0 without calling native again.
            mNativeContext = 0;
        }

        return ref;
    }

    @Override
    public boolean sendText(String msg, long msgID) {
        boolean success = false;

        Connect connect = App.getInstance().getConnect();
        // Without a connection nothing is sent and false is returned.
        if (connect != null) {
            success = connect.doSendGroupTextMessage(getID(), msg, msgID);
        }

        return success;
    }

    private native int nativeAddRef();

    private native long nativeGetID();

    private native long nativeGetUser(long userID);

    private native int nativeRelease();
}
