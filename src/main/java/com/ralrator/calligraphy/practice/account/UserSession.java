/*
 * user starts null in memory and stays null until restoreUser or loadUser reads the stored JSON,
 * so the getters report logged out before then. updateUser, saveUser and setCurUser write memory
 * and storage together and post a UserEvent. logout clears both without posting. expireVip
 * rewrites the stored flag and posts the VIP-expired tag.
 */
package com.ralrator.calligraphy.practice.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ralrator.calligraphy.practice.App;
import com.ralrator.calligraphy.practice.entity.event.EventBusBean;
import com.ralrator.calligraphy.practice.entity.event.UserEvent;
import com.ralrator.calligraphy.practice.loginAndVip.model.User;

import org.greenrobot.eventbus.EventBus;

/**
 * The one current-user store: the logged-in user, kept across restarts in SharedPreferences as
 * Gson JSON. The older screens reach it under the names saveUser, setCurUser, getCurUser and isLogin.
 */
public final class UserSession {
    private static final String PREFS = "user_session";
    private static final String KEY_USER = "user";
    private static final UserSession INSTANCE = new UserSession();

    private final Gson gson = new Gson();
    private User user;

    private UserSession() {
    }

    public static UserSession getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads the stored user; with notify, tells the screens by a UserEvent.
     */
    public void restoreUser(boolean notify) {
        String json = prefs().getString(KEY_USER, null);
        // A missing key means logged out. Stored JSON that Gson can't parse makes fromJson throw.
        user = json == null ? null : gson.fromJson(json, User.class);
        if (notify) {
            EventBus.getDefault().post(new UserEvent());
        }
    }

    public void loadUser() {
        restoreUser(true);
    }

    public User getUser() {
        return user;
    }

    public User getCurUser() {
        return getUser();
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean isVip() {
        // Only getIsVip() == 1 counts as VIP; 0 or any other value, or no user at all, does not.
        return user != null && user.getIsVip() == 1;
    }

    public String getUserId() {
        // Returns "" both when logged out and when the user has no id, so callers can't tell these
        // two cases apart.
        return user == null || user.getId() == null ? "" : user.getId();
    }

    /**
     * Stores the user (kept across restarts) and tells the screens by a UserEvent.
     */
    public void updateUser(User newUser) {
        user = newUser;
        // apply writes storage in the background while user is already set, so getUser sees the
        // change at once. Passing null stores Gson's "null", which restores as no user.
        prefs().edit().putString(KEY_USER, gson.toJson(newUser)).apply();
        EventBus.getDefault().post(new UserEvent());
    }

    public void saveUser(User newUser) {
        updateUser(newUser);
    }

    public void setCurUser(User newUser) {
        updateUser(newUser);
    }

    public void logout() {
        user = null;
        // No UserEvent is posted here, unlike updateUser, so screens that refresh on that event
        // keep their old state until something else posts one.
        prefs().edit().remove(KEY_USER).apply();
    }

    /**
     * The server no longer counts the user as VIP: clears it and asks for the VIP-expired dialog.
     */
    public void expireVip() {
        if (user != null) {
            user.setIsVip(0);
            prefs().edit().putString(KEY_USER, gson.toJson(user)).apply();
        }
        // Posted even when no user is held.
        EventBus.getDefault().post(new EventBusBean(99999));
    }
}
