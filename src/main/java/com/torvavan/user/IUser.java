/*
 * User contract with native reference counting through addref and release, plus identity and
 * profile accessors.
 */
package com.torvavan.user;

public interface IUser {

    boolean IsOwner();

    int addref();

    String getAccount();

    int getAppID();

    long getAppUserID();

    long getID();

    String getNickName();

    int release();

    void setAppID(int appID);

    void setAppUserID(long appUserID);

    void setNickName(String nickName);

}
