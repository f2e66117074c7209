/*
 * Stand-in for the Yiwan SuperSDK (sign-in and payment are not rebuilt here): the kinds of role
 * data the game reports, and the type code each is sent with.
 */
package cn.ewan.supersdk.open;

public class SuperCollectRoleData {

    public static final int loginRole = 1;
    public static final int createRole = 2;
    public static final int lvUpRole = 3;
    public static final int exitRole = 4;

    public static int getCollectRoleDataType(int roleData) {
        return roleData;
    }
}
