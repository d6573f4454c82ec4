/*
 * Checks the ancient-poetry list and detail screens. The list shows a QMUITipDialog while it loads
 * pages of 20 from the server, fetches the next page when the bottom pull action fires, asks again
 * for a failed page, and opens details for a tapped row. The detail screen fills its text views
 * from a parcelable poem passed under the AncientPoetryModel-ResultModel key, and its top-bar
 * image button starts CalligraphyActivity with the poem's content. Started without that extra, the
 * detail screen shows a toast and finishes.
 */
package com.ralrator.calligraphy.practice.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.TestUtil;
import com.ralrator.calligraphy.practice.entity.AncientPoetryModel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 10 and 11: the poem list and the poem details. */
@RunWith(RobolectricTestRunner.class)
public class PoetryScreensTest {
    /**
     * Sets every field the detail screen shows to a distinct value, so each TextView can be
     * checked; dynasty and writer appear joined by one space, as the tv_writer assertion shows.
     */
    static AncientPoetryModel.ResultModel poem(String title, String content) {
        AncientPoetryModel.ResultModel poem = new AncientPoetryModel.ResultModel();
        poem.setTitle(title);
        poem.setDynasty("唐");
        poem.setWriter("李白");
        poem.setContent(content);
        poem.setTranslation("译文");
        poem.setRemark("注释");
        poem.setAppreciation("赏析");
        return poem;
    }

    /**
     * Casts to BaseQuickAdapter so getItem is reachable; callers cast each item to
     * AncientPoetryModel.
     */
    private static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    @Test
    public void listPagesOf20AndOpensTappedPoem() throws Exception {
        AncientPoetryActivity a = Robolectric.buildActivity(AncientPoetryActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_ancient_poetry);
        // Captured straight after setup, before the first page arrives, so its later hidden state
        // proves the load dismisses it.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof QMUITipDialog);
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertFalse(loading.isShowing());
        assertEquals("静夜思", ((AncientPoetryModel) adapter(list).getItem(0)).getTitle()); // page 1 starts at the first poem

        // pull up at the bottom edge
        QMUIPullLayout pull = a.findViewById(R.id.pull_layout);
        // The bottom pull action and its trigger method are private, so reflection fires a
        // load-more as a finished pull-up would, without simulating touch events.
        Field bottom = QMUIPullLayout.class.getDeclaredField("mBottomPullAction");
        bottom.setAccessible(true);
        Method trigger = QMUIPullLayout.class.getDeclaredMethod("onActionTriggered", QMUIPullLayout.PullAction.class);
        trigger.setAccessible(true);
        // The queued failure hits the page-2 request, which shows the failure toast and leaves the
        // list at 20 rows.
        StubServer.shared().failNext("api/poetry", 1);
        trigger.invoke(pull, bottom.get(pull));
        TestUtil.waitFor(() -> "加载失败！".equals(ShadowToast.getTextOfLatestToast()));
        trigger.invoke(pull, bottom.get(pull)); // the failed page 2 is asked for again
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() > 20);
        // Exactly 40 shows the retry appended one page of 20 to the first.
        assertEquals(40, list.getAdapter().getItemCount());

        // Rows are laid out asynchronously, so the test waits for at least two child views before
        // clicking the second.
        TestUtil.waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AncientPoetryDetailsActivity.class.getName(), next.getComponent().getClassName());
        // This key must match the one the detail screen reads; detailsShowPoemAndOpenEditor passes
        // its poem under the same key.
        AncientPoetryModel poem = next.getParcelableExtra("AncientPoetryModel-ResultModel");
        assertEquals(((AncientPoetryModel) adapter(list).getItem(1)).getTitle(), poem.getTitle());
    }

    @Test
    public void detailsShowPoemAndOpenEditor() {
        Intent intent = new Intent().putExtra("AncientPoetryModel-ResultModel", poem("静夜思", "床前明月光"));
        AncientPoetryDetailsActivity a = Robolectric.buildActivity(AncientPoetryDetailsActivity.class, intent).setup().get();
        assertEquals("静夜思", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("唐 李白", ((TextView) a.findViewById(R.id.tv_writer)).getText().toString());
        assertEquals("床前明月光", ((TextView) a.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("译文", ((TextView) a.findViewById(R.id.tv_translation)).getText().toString());
        assertEquals("注释", ((TextView) a.findViewById(R.id.tv_remark)).getText().toString());
        assertEquals("赏析", ((TextView) a.findViewById(R.id.tv_appreciation)).getText().toString());

        QMUITopBarLayout topBar = a.findViewById(R.id.topBar);
        topBar.findViewById(R.id.top_bar_right_image).performClick();
        // getNextStartedActivity removes the recorded intent so it can be passed straight into
        // building CalligraphyActivity.
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertEquals(CalligraphyActivity.class.getName(), editor.getComponent().getClassName());
        ActivityController<CalligraphyActivity> controller = Robolectric.buildActivity(CalligraphyActivity.class, editor).setup();
        EditText text = controller.get().findViewById(R.id.et_content);
        // The editor fills its text field asynchronously, hence the wait before comparing it with
        // the poem's content.
        TestUtil.waitFor(() -> text.length() > 0);
        assertEquals("床前明月光", text.getText().toString());
        controller.destroy(); // else it stays subscribed to the save gate's event
    }

    @Test
    public void detailsWithoutPoemCloses() {
        // No extras are given, so there is no poem to read.
        AncientPoetryDetailsActivity a = Robolectric.buildActivity(AncientPoetryDetailsActivity.class).setup().get();
        assertTrue(a.isFinishing());
        assertEquals("古诗词错误！", ShadowToast.getTextOfLatestToast());
    }
}
