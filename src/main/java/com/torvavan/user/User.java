/*
 * Plain user type: BaseUser's native-backed behaviour under the IUser contract.
 */
package com.torvavan.user;

public class User extends BaseUser implements IUser {

    public User(long nativeContext) {
        super(nativeContext);
    }
}
