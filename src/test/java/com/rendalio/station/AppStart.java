/*
 * Single test whose steps depend on each other, so they cannot be split or reordered: the login in
 * the middle stores the user that the second splash start relies on. Each hand-over is awaited by
 * polling isFinishing before follow is asked for the next screen.
 */
package com.rendalio.station;

import android.app.Activity;
import android.widget.EditText;

import com.rendalio.station.base.SplashActivity;
import com.rendalio.station.main.MainActivity;
import com.rendalio.station.user.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Starts the app as a user would: the launcher activity with no stored user, a login, then a
 * second start with the stored login. Prints each screen reached.
 */
public class AppStart extends StationTest {

    @Test
    public void start() throws Exception {
        System.out.println("station server stand-in: " + server.getRoot());
        SplashActivity splash = start(SplashActivity.class);
        Activity login = follow(splash);
        System.out.println("start, no stored user: reached " + login.getClass().getSimpleName());
        assertEquals(LoginActivity.class, login.getClass());

        ((EditText) login.findViewById(R.id.login_sn_et)).setText("S001");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // Waiting for isFinishing means the reply has been handled before the next screen is read.
        waitFor("the login reply", login::isFinishing);
        Activity main = follow(login);
        System.out.println("login S001: reached " + main.getClass().getSimpleName());
        assertEquals(MainActivity.class, main.getClass());

        SplashActivity again = start(SplashActivity.class);
        // This time the splash logs in again before moving on, so it too is awaited.
        waitFor("the re-login", again::isFinishing);
        Activity reached = follow(again);
        System.out.println("start again, stored login: reached " + reached.getClass().getSimpleName());
        assertEquals(MainActivity.class, reached.getClass());
    }
}
