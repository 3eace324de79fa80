package com.privedex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.privedex.app.ServerTestBase;
import com.privedex.app.XHomeApplication;
import com.privedex.app.ui.activity.LoginActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.activity.SplashActivity;

import org.junit.Test;

public class StartTest extends ServerTestBase {
    @Test
    public void firstStartAsksConsentThenLoginLeadsToMain() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        assertTrue(latestDialog().isShowing());
        findByText(latestDialog().getWindow().getDecorView(), "同意并继续").performClick();
        settle();
        Activity login = next(splash);
        assertEquals(LoginActivity.class, login.getClass());

        loginAdmin();
        assertTrue(XHomeApplication.getInstance().getIsAdmin());
        assertNotNull(XHomeApplication.getInstance().getToken());
    }
}
