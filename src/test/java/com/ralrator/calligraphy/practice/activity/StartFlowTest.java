/*
 * Walks the startup chain under Robolectric, which records started intents but does not launch
 * them, so each captured intent is used to build the next activity. StartActivity's privacy choice
 * lasts across builds within a test, so a second launch skips the dialog. Request counts on the
 * shared StubServer show how many ad-settings queries the launcher made, including its limit when
 * more failures are queued than it will attempt.
 */
package com.ralrator.calligraphy.practice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** StartActivity (privacy dialog) -> LauncherActivity (ad settings, ad SDK) -> MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private static final StubServer server = StubServer.shared();

    /**
     * Waits with peek so nothing is consumed, then removes and returns the started intent, leaving
     * the queue empty for a later call.
     */
    static Intent next(Activity activity) {
        TestUtil.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void acceptingThePrivacyDialogLeadsThroughTheLauncherToMain() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // tvAgree is the accept button inside the privacy dialog's layout.
        dialog.findViewById(R.id.tvAgree).performClick();

        Intent launcherIntent = next(start);
        assertEquals(LauncherActivity.class.getName(), launcherIntent.getComponent().getClassName());
        assertTrue(start.isFinishing());

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launcherIntent).setup().get();
        Intent mainIntent = next(launcher);
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertEquals(1, server.requestCount("api/queryAdIdByPackage"));
        assertTrue(launcher.isFinishing());

        // The choice is remembered: a second launch goes on without the dialog.
        ShadowDialog.reset();
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void decliningClosesTheApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDisagree).performClick();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void theLauncherRetriesTheAdSettingsThenGoesOn() {
        // Five failures are queued but only three requests are made, so the launcher stops after
        // three attempts and still goes on to MainActivity.
        server.failNext("api/queryAdIdByPackage", 5);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(launcher).getComponent().getClassName());
        assertEquals(3, server.requestCount("api/queryAdIdByPackage"));
    }
}
