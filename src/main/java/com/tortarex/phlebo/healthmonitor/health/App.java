package com.tortarex.phlebo.healthmonitor.health;

import java.util.concurrent.atomic.AtomicBoolean;

/** Health-monitor session state shared by its screens: whether its account is logged in. */
public final class App {
    public static final AtomicBoolean loggedIn = new AtomicBoolean(false);

    private App() {
    }
}
