/*
 * A mutable holder for the player's ids, nickname, login type and login flag.
 */
package com.drateno.sdk.adapter.entity;

import com.drateno.android.sdk.constants.LoginType;

/**
 * The player the SDK knows: the ids the order server gave it and whether it is logged in.
 */
public class User {
    /**
     * The string fields start empty rather than null, so they can be read before any login without
     * a null check. loginType stays null until it is set.
     */
    private String playerId = "";
    private String opsUid = "";
    private String nickName = "";
    private LoginType loginType;
    private boolean isLogin = false;

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getOpsUid() {
        return opsUid;
    }

    public void setOpsUid(String opsUid) {
        this.opsUid = opsUid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Nothing ties this flag to the other fields; setting it to false leaves the ids and nickname
     * in place.
     */
    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
