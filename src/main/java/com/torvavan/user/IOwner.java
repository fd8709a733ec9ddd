/*
 * Adds profile-change sending and a modify flag to the user contract.
 */
package com.torvavan.user;

public interface IOwner extends IUser {

    boolean sendModifyInfo();

    boolean setModifyFlag(boolean flag);

}
