/*
 * The static block starts the stub server and sets its base-URL properties as soon as the class
 * loads. run builds each activity from the intent that the one before it started, because
 * Robolectric launches nothing by itself. It then walks the main screen's visible views for their
 * texts and draws the decor view into target/main-activity.png.
 */
package com.ralrator.calligraphy.practice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.ralrator.calligraphy.practice.activity.LauncherActivity;
import com.ralrator.calligraphy.practice.activity.MainActivity;
import com.ralrator.calligraphy.practice.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The README's run command (`mvn test -Dtest=RunApp`): starts the app as a user would, from its
 * launcher activity to the main screen, prints what the main screen shows and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    static {
        System.out.println("stub server at " + TestUtil.server().baseUrl());
    }

    /**
     * Waits, while running the main looper, until the activity has started another, then takes
     * that intent. peek leaves the intent queued so the check can repeat; get removes it so that
     * the next call sees a later one.
     */
    private static Intent next(Activity activity) {
        TestUtil.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void run() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("StartActivity: privacy dialog shown, accepting");
        // Tapping agree stores the agreement and calls the dialog's listener; next then waits up
        // to 10 s for whatever activity that starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree).performClick();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next(start)).setup().get();
        System.out.println("LauncherActivity: ad settings asked, ad SDK started");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(launcher)).setup().get();
        // A second of real time, with the looper clock moved on as well, lets posted and delayed
        // start-up work run before the screen is read.
        TestUtil.settle(1000);

        System.out.println("MainActivity shows:");
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("  tab: " + tabs.getTab(i).getText());
        }
        printTexts(main.getWindow().getDecorView());

        View root = main.getWindow().getDecorView();
        // The decor view has its size from setup's layout pass; NATIVE graphics mode makes the
        // drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must exist, as it does after a Maven build; otherwise opening the
        // stream fails and the test errors.
        String file = System.getProperty("user.dir") + "/target/main-activity.png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    /**
     * Walks the views depth first. A hidden view is skipped along with all its children, even
     * visible ones. Button and EditText texts are printed too, since both are TextViews.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
