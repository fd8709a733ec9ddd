/*
 * The current user, which also keeps a lazily created map of groups keyed by group ID. Groups put
 * into the map are released by this object when deleted or cleared, and release clears the groups
 * before giving back its own native reference.
 */
package com.torvavan.user;

import android.support.v4.util.LongSparseArray;

import com.torvavan.group.Group;

public class Owner extends BaseUser implements IOwner {
    protected LongSparseArray<Group> groupMap;

    public Owner(long nativeContext) {
        super(nativeContext);
    }

    /**
     * Returns true only when the group was newly stored; null input or an ID already present
     * returns false, and that group stays with the caller.
     */
    public boolean addGroup(Group group) {
        boolean ret = false;

        if (group != null) {
            if (groupMap == null) {
                groupMap = new LongSparseArray<>();
                groupMap.put(group.getID(), group);
                ret = true;
            } else {
                Group stored = groupMap.get(group.getID());
                if (stored == null) {
                    groupMap.put(group.getID(), group);
                    ret = true;
                }
            }
        }

        return ret;
    }

    public void clearGroup() {
        if (groupMap != null) {
            // Releases every stored group, then drops the map so the next addGroup creates a new
            // one.
            for (int i = 0; i < groupMap.size(); i++) {
                groupMap.valueAt(i).release();
            }
            groupMap.clear();
            groupMap = null;
        }
    }

    public void deleteGroup(long groupID) {
        if (groupMap != null) {
            // Releases whatever group is stored under the ID, whichever instance it is.
            Group stored = groupMap.get(groupID);
            if (stored != null) {
                groupMap.remove(groupID);
                stored.release();
            }
        }
    }

    public void deleteGroup(Group group) {
        if (groupMap != null) {
            Group stored = groupMap.get(group.getID());
            // Identity check: another Group object with the same ID is neither removed nor
            // released.
            if (stored == group) {
                groupMap.remove(group.getID());
                group.release();
            }
        }
    }

    public Group getGroup(long groupID) {
        if (groupMap != null) {
            return groupMap.get(groupID);
        }
        return null;
    }

    @Override
    public int release() {
        // Groups are released before the native user reference, so each group's members are
        // released as well.
        clearGroup();
        return super.release();
    }

    @Override
    public boolean sendModifyInfo() {
        return nativeSendModifyInfo();
    }

    @Override
    public boolean setModifyFlag(boolean modify) {
        return nativeSetModifyFlag(modify);
    }

    private native boolean nativeSendModifyInfo();

    private native boolean nativeSetModifyFlag(boolean modify);
}
