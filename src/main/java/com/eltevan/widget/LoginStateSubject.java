/*
 * Process-wide singleton whose instance is created on first use. Both notify methods have empty
 * bodies, so calling them does nothing.
 */
package com.eltevan.widget;

/**
 * Point where the login state changes are announced (login saved from a page, logout from the
 * account screen). No screen observes them, so there is nobody to tell yet.
 */
public class LoginStateSubject {
    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile LoginStateSubject instance;

    public static LoginStateSubject getInstance() {
        if (instance == null) {
            synchronized (LoginStateSubject.class) {
                if (instance == null) {
                    instance = new LoginStateSubject();
                }
            }
        }

        return instance;
    }

    /**
     * Private, so getInstance is the only way to get one.
     */
    private LoginStateSubject() {

    }

    public void notifyLoginStateChanged() {
    }

    public void notifyLogout() {
    }
}
