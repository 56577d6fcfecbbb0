package com.drateno.android.sdk.open;

import com.drateno.sdk.adapter.entity.User;

/**
 * The current player of the game. Yodo1AccountHelper fills it on login and restores it at start.
 */
public class Yodo1UserCenter {
    private static final User user = new User();

    public static User getUser() {
        return user;
    }

    public static boolean isLogin() {
        return user.isLogin();
    }
}
