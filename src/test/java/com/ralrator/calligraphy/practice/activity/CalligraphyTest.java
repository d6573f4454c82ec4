/*
 * Drives the sheet editor CalligraphyActivity and its adapters under Robolectric. Typing fills
 * grid cells, and the font, colour, size, lattice and width tools restyle them. The preview hands
 * its bitmap over through IconLists.previewBitmap. Saving passes a storage permission request,
 * then a login gate and a VIP gate, before a PNG is written. The helpers open an editor for a mode
 * flag and wait through TestUtil.waitFor, because adapters and RecyclerView children appear only
 * after posted work and layout have run.
 */
package com.ralrator.calligraphy.practice.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.ralrator.calligraphy.practice.App;
import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.TestUtil;
import com.ralrator.calligraphy.practice.account.UserSession;
import com.ralrator.calligraphy.practice.adapter.CalligraphyAdapter;
import com.ralrator.calligraphy.practice.adapter.CalligraphyFontAdapter;
import com.ralrator.calligraphy.practice.adapter.CalligraphyGridAdapter;
import com.ralrator.calligraphy.practice.loginAndVip.model.ApiModel;
import com.ralrator.calligraphy.practice.loginAndVip.model.User;
import com.ralrator.calligraphy.practice.loginAndVip.ui.LoginIndexActivity;
import com.ralrator.calligraphy.practice.loginAndVip.ui.VipActivity;
import com.ralrator.calligraphy.practice.util.IconLists;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import rxhttp.wrapper.param.RxHttp;
import stubserver.StubServer;

/** Jobs 5, 6 and 7: the sheet editor, its preview and saving the sheet. */
@RunWith(RobolectricTestRunner.class)
public class CalligraphyTest {
    /**
     * The same stub server the app talks to; here it is used only to make the unified order answer
     * as paid.
     */
    private final StubServer server = StubServer.shared();
    /**
     * Kept so that closeEditor can destroy it; it stays null when a test never opened an editor.
     */
    private ActivityController<CalligraphyActivity> editor;

    @Before
    public void setUp() {
        // previewBitmap is static, so a bitmap left by an earlier test would satisfy assertNotNull
        // in previewShowsSheetOrCloses even without a new capture.
        IconLists.previewBitmap = null;
    }

    @After
    public void closeEditor() {
        if (editor != null) editor.destroy();
    }

    /**
     * Builds the editor for a mode flag (1 or 3 in these tests) and waits until the grid has an
     * adapter, which may only be set once posted work has run.
     */
    private CalligraphyActivity open(int flag) {
        // destroyed after the test, so no editor of an earlier test is left to take the gate's event
        editor = Robolectric.buildActivity(CalligraphyActivity.class, new Intent().putExtra("flag", flag)).setup();
        CalligraphyActivity a = editor.get();
        RecyclerView grid = a.findViewById(R.id.recycler_calligraphy);
        TestUtil.waitFor(() -> grid.getAdapter() != null);
        return a;
    }

    /**
     * Grid children exist only after layout, so this waits for child i. The index counts attached
     * children, so with the grid at its top, child i is cell i.
     */
    private static View item(CalligraphyActivity a, int i) {
        RecyclerView grid = a.findViewById(R.id.recycler_calligraphy);
        TestUtil.waitFor(() -> grid.getChildCount() > i);
        return grid.getChildAt(i);
    }

    private static TextView cell(CalligraphyActivity a, int i) {
        return item(a, i).findViewById(R.id.name);
    }

    /**
     * Clicks the row at a position in any of the editor's RecyclerViews, chosen by id, once that
     * row is laid out.
     */
    private static void click(CalligraphyActivity a, int list, int position) {
        RecyclerView r = a.findViewById(list);
        TestUtil.waitFor(() -> r.getChildCount() > position);
        r.getChildAt(position).performClick();
    }

    /**
     * NATIVE graphics and a fixed 400x800 dp xhdpi screen give real sizes and pixels, which the
     * size, pixel and width checks below rely on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w400dp-h800dp-xhdpi")
    public void editorFillsGridAndAppliesTools() throws Exception {
        CalligraphyActivity a = open(1);
        ((EditText) a.findViewById(R.id.et_content)).setText("永和\n九年");
        // The newline is dropped: the four characters fill cells 0 to 3, and the hint hides once
        // there is text.
        assertEquals(View.GONE, a.findViewById(R.id.tv_content_hint).getVisibility());
        assertEquals("永和九年", "" + cell(a, 0).getText() + cell(a, 1).getText() + cell(a, 2).getText() + cell(a, 3).getText());

        // The second tab shows the font list, which has one row more than there are files under
        // assets/fonts.
        a.findViewById(R.id.rb_tab2).performClick();
        RecyclerView fonts = a.findViewById(R.id.recycler_font);
        assertEquals(1 + a.getAssets().list("fonts").length, fonts.getAdapter().getItemCount());
        // Typefaces are compared by identity, so the wait ends as soon as cell 0 gets any other
        // typeface object.
        Typeface before = cell(a, 0).getTypeface();
        click(a, R.id.recycler_font, 1);
        TestUtil.waitFor(() -> cell(a, 0).getTypeface() != before);

        // The colour list starts from black, [BLACK, #6DD400, #E02020, ...], so row 2 must turn
        // the text #E02020.
        click(a, R.id.recycler_color, 2);
        TestUtil.waitFor(() -> cell(a, 0).getCurrentTextColor() == IconLists.createColorList(Color.BLACK).get(2));

        // A press at x=1 and a release at the bar's right end, both at mid height, move the size
        // bar; the wait needs only some change of text size.
        View bar = a.findViewById(R.id.rab_size);
        float size = cell(a, 0).getTextSize();
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() - 1, bar.getHeight() / 2f, 0));
        TestUtil.waitFor(() -> cell(a, 0).getTextSize() != size);

        // The third tab holds the lattice tools; lattice 3 must set the cell background ImageView
        // to the vertical_outline drawable.
        a.findViewById(R.id.rb_tab3).performClick();
        a.findViewById(R.id.ib_calligraphy_lattice3).performClick();
        TestUtil.waitFor(() -> shadowOf(((ImageView) item(a, 0).findViewById(R.id.status_b)).getDrawable())
                .getCreatedFromResId() == R.drawable.vertical_outline);
        // The lattice colour list starts from #6DD400, [#6DD400, BLACK, #E02020, ...], so row 1 is
        // black.
        click(a, R.id.recycler_lattice_color, 1);
        int grid = IconLists.createColorList(Color.parseColor("#6DD400")).get(1);
        // The filter is compared with equals against a SRC_ATOP filter of that colour, built fresh
        // on every check.
        TestUtil.waitFor(() -> new PorterDuffColorFilter(grid, PorterDuff.Mode.SRC_ATOP)
                .equals(((ImageView) item(a, 0).findViewById(R.id.status_b)).getColorFilter()));
        // Cell 4 holds no character, so drawing its background view shows the lattice alone.
        View blank = item(a, 4).findViewById(R.id.status_b);
        Bitmap drawn = Bitmap.createBitmap(blank.getWidth(), blank.getHeight(), Bitmap.Config.ARGB_8888);
        blank.draw(new Canvas(drawn));
        assertNotEquals(grid, drawn.getPixel(blank.getWidth() / 4, blank.getHeight() / 4)); // the paper inside
        assertEquals(grid, drawn.getPixel(0, blank.getHeight() / 4)); // its lines in the grid colour

        // The width is read from the layout params that the width buttons change; width 3 must
        // make it larger.
        int width = item(a, 0).findViewById(R.id.layout).getLayoutParams().width;
        a.findViewById(R.id.rb_lattice_width_3).performClick();
        TestUtil.waitFor(() -> item(a, 0).findViewById(R.id.layout).getLayoutParams().width > width);
    }

    /**
     * A recycled row is rebound to a font that is still loading, then back to a loaded font. The
     * loaded font must win, even though the slower font's typeface arrives in between.
     */
    @Test
    public void fontRowKeepsItsFontWhenReboundWhileAnotherLoads() throws Exception {
        // A plain activity hosts the adapter alone, with no editor around it.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CalligraphyFontAdapter fonts = new CalligraphyFontAdapter(new ArrayList<>(List.of("fonts/DejaVuSans.ttf")));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(fonts);
        host.setContentView(list);
        // Waits until the one row exists and the first font has finished loading.
        TestUtil.waitFor(() -> list.getChildCount() == 1 && fonts.getTypeface("fonts/DejaVuSans.ttf") != null);
        BaseViewHolder row = (BaseViewHolder) list.getChildViewHolder(list.getChildAt(0));
        fonts.addData("fonts/DejaVuSerif.ttf");
        fonts.onBindViewHolder(row, 1); // recycled for a row whose font still loads
        while (fonts.getTypeface("fonts/DejaVuSerif.ttf") == null) Thread.sleep(10);
        // The loop above ran no looper, so that post is still queued when the row is rebound to
        // position 0.
        Thread.sleep(200); // its typeface is posted to the view
        fonts.onBindViewHolder(row, 0); // and back to the loaded font
        // Running the queue now delivers the late serif typeface; the row must still show
        // DejaVuSans.
        TestUtil.settle(300);
        assertEquals(fonts.getTypeface("fonts/DejaVuSans.ttf"), row.<TextView>getView(R.id.text).getTypeface());
    }

    /**
     * A cell that showed 和 and is rebound after the text shrinks to one character must come out
     * empty rather than keep its old character.
     */
    @Test
    public void cellsPastAShorterTextAreClearedWhenRebound() {
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        CalligraphyAdapter sheet = new CalligraphyAdapter(1);
        BaseViewHolder cell = sheet.createViewHolder(parent, 0);
        sheet.setCharacters(List.of('永', '和'));
        sheet.onBindViewHolder(cell, 1);
        sheet.setCharacters(List.of('永'));
        sheet.onBindViewHolder(cell, 1);
        assertEquals("", cell.<TextView>getView(R.id.name).getText().toString());

        // The older grid adapter must behave the same way, with its character in tv_item1.
        CalligraphyGridAdapter older = new CalligraphyGridAdapter(1);
        cell = older.createViewHolder(parent, 0);
        older.setCharacters(List.of('永', '和'));
        older.onBindViewHolder(cell, 1);
        older.setCharacters(List.of('永'));
        older.onBindViewHolder(cell, 1);
        assertEquals("", cell.<TextView>getView(R.id.tv_item1).getText().toString());
    }

    @Test
    public void mode3ShowsTextWithoutChineseCharacters() {
        // Mode 3 keeps only the non-Chinese characters in tv_calligraphy: "ni hao 你好" becomes "ni
        // hao ".
        CalligraphyActivity a = open(3);
        ((EditText) a.findViewById(R.id.et_content)).setText("ni hao 你好");
        assertEquals("ni hao ", ((TextView) a.findViewById(R.id.tv_calligraphy)).getText().toString());
    }

    @Test
    public void previewShowsSheetOrCloses() {
        // Preview must store a capture in IconLists.previewBitmap before starting the preview, and
        // the preview must show that very bitmap (assertSame).
        CalligraphyActivity a = open(1);
        a.findViewById(R.id.aib_preview).performClick();
        // getNextStartedActivity only records the intent; the preview activity is built from it
        // below.
        Intent preview = shadowOf(a).getNextStartedActivity();
        Bitmap sheet = IconLists.previewBitmap;
        assertNotNull(sheet);
        CalligraphyPreviewActivity p = Robolectric.buildActivity(CalligraphyPreviewActivity.class, preview).setup().get();
        assertSame(sheet, ((BitmapDrawable) ((PhotoView) p.findViewById(R.id.pv_calligraphy_preview)).getDrawable()).getBitmap());

        // With no bitmap set, the preview closes itself during setup and shows the failure toast.
        IconLists.previewBitmap = null;
        p = Robolectric.buildActivity(CalligraphyPreviewActivity.class).setup().get();
        assertTrue(p.isFinishing());
        assertEquals("预览失败！", ShadowToast.getTextOfLatestToast());
    }

    private User register(String name) {
        // Registers an account on the stub server through the app's own RxHttp client; the
        // password is then set on the returned user by hand.
        User user = RxHttp.postForm("api/doRegister").add("username", name).add("pwd", "pw").add("loginType", "1")
                .asClass(ApiModel.class).blockingFirst().getObj();
        user.setPassword("pw");
        return user;
    }

    @Test
    public void saveAsksPermissionThenPassesGateAndWritesPng() {
        // The save gates come in order: a permission request first, then login when no user is
        // set, then VIP when the user is not VIP, and only then the write.
        CalligraphyActivity a = open(1);
        a.findViewById(R.id.aib_save).performClick();
        // The first tap only asks for storage permission; nothing else happens until the result
        // arrives.
        assertNotNull(shadowOf(a).getLastRequestedPermission());
        // Robolectric shows no permission dialog, so the grant and its result are given by hand.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // With permission but no user, saving sends the user to LoginIndexActivity.
        assertEquals(LoginIndexActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A registered user without VIP now passes the login gate and is sent to VipActivity
        // instead.
        UserSession.getInstance().updateUser(register("saver01"));
        a.findViewById(R.id.aib_save).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // VIP only through the stub server, after this test's own paid answer
        server.setPaid(true);
        // Places order_saver02 while the server answers paid, so that the updateVip call below can
        // name that order.
        RxHttp.postForm("api/wechatPay/unifiedOrder").add("out_trade_no", "order_saver02").asClass(ApiModel.class).blockingFirst();
        register("saver02");
        User vip = RxHttp.postForm("api/updateVip").add("username", "saver02").add("psw", "pw").add("vipType", "0")
                .add("orderNo", "order_saver02").asClass(ApiModel.class).blockingFirst().getObj();
        // The returned user replaces the session user and must already count as VIP before the
        // last tap.
        UserSession.getInstance().updateUser(vip);
        assertTrue(UserSession.getInstance().isVip());
        a.findViewById(R.id.aib_save).performClick();
        // Saving ends by finishing the editor, so this wait also covers the background write.
        TestUtil.waitFor(a::isFinishing);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Exactly one non-empty PNG must be in the app's folder under the public Pictures
        // directory afterwards.
        File[] saved = new File(pictures, a.getString(R.string.app_name)).listFiles((dir, n) -> n.endsWith(".png"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }
}
