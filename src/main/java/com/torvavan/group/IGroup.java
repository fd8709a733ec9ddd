/*
 * Contract for a chat group: its ID, a snapshot list of members, group audio and text sending.
 */
package com.torvavan.group;

import com.torvavan.audio.GroupAudioCallback;
import com.torvavan.audio.IAudio;
import com.torvavan.user.IUser;

import java.util.ArrayList;

public interface IGroup {

    IAudio getAudio(GroupAudioCallback callback);

    long getID();

    ArrayList<IUser> getUserArray();

    boolean sendText(String text, long msgID);

}
