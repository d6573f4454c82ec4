/*
 * Drives the poetry lists on MainActivity and on PoetryFragment under Robolectric, against the
 * shared stub server. The tests wait with TestUtil.waitFor until adapters are filled and rows are
 * bound, then click rows and read the next started intent from the activity's shadow. opened reads
 * the class of the next started activity, and withText searches a view tree for a shown TextView
 * with a given text. The failure test makes the stub server fail the next two poetry calls, so
 * both lists show their retry state before they reload.
 */
package com.ralrator.calligraphy.practice.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.TestUtil;
import com.ralrator.calligraphy.practice.activity.AncientPoetryActivity;
import com.ralrator.calligraphy.practice.activity.AncientPoetryDetailsActivity;
import com.ralrator.calligraphy.practice.activity.MainActivity;
import com.ralrator.calligraphy.practice.entity.AncientPoetryModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Jobs 8 and 9: the poetry tab and the older poetry tab. */
@RunWith(RobolectricTestRunner.class)
public class PoetryTabsTest {
    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each start is seen only
     * once; null means nothing was started.
     */
    static String opened(android.app.Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Depth-first search that returns the first match in child order, or null. A TextView matches
     * only on exactly equal text while it is shown, so hidden copies of the same label are
     * skipped.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void main2ListsFilledAndOpenPoems() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView selected = a.findViewById(R.id.recycler_selected);
        RecyclerView hot = a.findViewById(R.id.recycler_hot);
        // Waits for the hot list to hold 20 items and for both lists to lay out at least one row,
        // since a click needs a bound child view.
        TestUtil.waitFor(() -> hot.getAdapter().getItemCount() == 20 && selected.getChildCount() > 0 && hot.getChildCount() > 0);
        assertEquals(10, selected.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.empty_selected).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.empty_hot).getVisibility());

        // The details intent is taken here directly rather than through opened, because its
        // parcelable poem is checked as well as its class.
        selected.getChildAt(0).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(AncientPoetryDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertFalse(((AncientPoetryModel) details.getParcelableExtra("AncientPoetryModel-ResultModel")).getTitle().isEmpty());
        hot.getChildAt(0).performClick();
        assertEquals(AncientPoetryDetailsActivity.class.getName(), opened(a));
        a.findViewById(R.id.atv_hot_more).performClick();
        assertEquals(AncientPoetryActivity.class.getName(), opened(a));
    }

    @Test
    public void main2ClosedBeforeItsListsArriveDoesNotCrash() {
        // A copy-on-write list, because the handler may be called from background threads while
        // the test thread reads the list.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The activity is destroyed at once, while its two poetry requests may still be in
            // flight, so any late reply meets a dead screen.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            // There is one request per list. Waiting for both and then settling gives late
            // callbacks time to run, and to crash if they would.
            TestUtil.waitFor(() -> StubServer.shared().requestCount("api/poetry") == 2);
            TestUtil.settle(500);
            assertEquals(List.of(), crashes);
        } finally {
            // Puts back the earlier handler so that other tests keep normal crash reporting.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void poetryFragmentFillsListsAndRetriesAfterFailure() {
        StubServer server = StubServer.shared();
        // Fails the next two calls whose path matches poetry, one per list, so each empty view
        // shows its reload button.
        server.failNext("poetry", 2);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PoetryFragment()).commitNow();
        // Each empty view must show both the failure text and the reload button, and clicking
        // reload sends a fresh request for that list.
        for (int id : new int[]{R.id.empty_selected, R.id.empty_hot}) {
            View empty = host.findViewById(id);
            TestUtil.waitFor(() -> withText(empty, "重新加载") != null);
            assertNotNull(withText(empty, "加载失败！"));
            withText(empty, "重新加载").performClick();
        }

        RecyclerView hot = host.findViewById(R.id.recycler_hot);
        RecyclerView selected = host.findViewById(R.id.recycler_selected);
        TestUtil.waitFor(() -> hot.getAdapter().getItemCount() == 20 && selected.getAdapter().getItemCount() == 10
                && hot.getChildCount() > 0 && selected.getChildCount() > 0); // rows bound with their pictures
        assertEquals(View.GONE, host.findViewById(R.id.empty_hot).getVisibility());
        // Four calls in all: the two failed first loads plus one retry per list.
        assertEquals(4, server.requestCount("poetry"));
    }
}
