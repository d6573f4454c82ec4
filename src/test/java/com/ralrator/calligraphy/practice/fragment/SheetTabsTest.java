/*
 * Checks that each of the three home rows opens CalligraphyActivity with its own flag, first on
 * MainActivity and then on HomeFragment. On HomeFragment the launch only comes after a VIP dialog
 * and a following ad dialog are passed. ROWS orders the lists so that index i maps to flag i + 1.
 */
package com.ralrator.calligraphy.practice.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.TestUtil;
import com.ralrator.calligraphy.practice.activity.CalligraphyActivity;
import com.ralrator.calligraphy.practice.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 3 and 4: the home tab and the older home tab. */
@RunWith(RobolectricTestRunner.class)
public class SheetTabsTest {
    private static final int[] ROWS = {R.id.recycler_chinese_characters, R.id.recycler_pinyin, R.id.recycler_english};

    /**
     * Waits for a bound child before returning, and every row list is expected to hold exactly
     * four items.
     */
    private static RecyclerView row(Activity a, int i) {
        RecyclerView row = a.findViewById(ROWS[i]);
        TestUtil.waitFor(() -> row.getChildCount() > 0);
        assertEquals(4, row.getAdapter().getItemCount());
        return row;
    }

    private static void assertEditorOpened(Activity a, int flag) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CalligraphyActivity.class.getName(), next.getComponent().getClassName());
        // The flag defaults to 0 when the extra is missing, so a missing extra fails against the
        // expected 1 to 3.
        assertEquals(flag, next.getIntExtra("flag", 0));
    }

    @Test
    public void main1RowsOpenEditorWithTheirFlag() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            // Clicks child i in row i, so a different position is exercised in each list.
            row(a, i).getChildAt(i).performClick();
            assertEditorOpened(a, i + 1);
        }
    }

    @Test
    public void homeFragmentOpensEditorAfterAdStep() {
        com.ralrator.calligraphy.practice.ads.AdSdkHelper.initSdk(null); // as at launch
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        for (int i = 0; i < 3; i++) {
            row(host, i).getChildAt(0).performClick();
            // the ad step: the VIP dialog of the older ad flow, then the stand-in ad, closed by the user
            Dialog vip = ShadowDialog.getLatestDialog();
            vip.findViewById(R.id.showAd).performClick();
            // The ad dialog is taken to be any dialog newer than the VIP one.
            TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != vip);
            ShadowDialog.getLatestDialog().dismiss();
            // peek leaves the intent in the queue, so assertEditorOpened can still take it with
            // getNextStartedActivity.
            TestUtil.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
            assertEditorOpened(host, i + 1);
        }
    }
}
