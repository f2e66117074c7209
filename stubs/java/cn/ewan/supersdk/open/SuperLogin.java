/*
 * Stand-in for the Yiwan SuperSDK (sign-in and payment are not rebuilt here): the account an SDK
 * login gives, which the game exchanges with its login server for a uid.
 */
package cn.ewan.supersdk.open;

public class SuperLogin {

    private final String openid;
    private final String token;

    SuperLogin(String openid, String token) {
        this.openid = openid;
        this.token = token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getToken() {
        return token;
    }
}
