// Replacement of UpdateAppUtils (not served): update() shows the update prompt as a plain
// AlertDialog over the resumed activity; its button hands the apk URL to the system (ACTION_VIEW).
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Field;
import java.util.Map;

import model.UpdateConfig;

public final class UpdateAppUtils {
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();

    private String apkUrl = "";
    private CharSequence updateTitle = "";
    private CharSequence updateContent = "";
    private UpdateConfig updateConfig = new UpdateConfig();

    private UpdateAppUtils() {
    }

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(CharSequence title) {
        this.updateTitle = title;
        return this;
    }

    public UpdateAppUtils updateContent(CharSequence content) {
        this.updateContent = content;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig config) {
        this.updateConfig = config;
        return this;
    }

    public void update() {
        // Only a resumed activity can host the dialog; with none, the prompt is dropped after a
        // log line and the settings stay for the next update().
        Activity activity = resumedActivity();
        if (activity == null) {
            Log.w("UpdateAppUtils", "no resumed activity to show the update dialog on");
            return;
        }
        final String url = apkUrl;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(updateTitle)
                .setMessage(updateContent)
                .setCancelable(!updateConfig.getForce())
                .setPositiveButton("立即更新", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        if (!updateConfig.getForce()) {
            builder.setNegativeButton("暂不更新", null);
        }
        builder.show();
    }

    /** The activity in the RESUMED state, looked up among the process's activity records. */
    private static Activity resumedActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            for (Object record : ((Map<?, ?>) activitiesField.get(thread)).values()) {
                Field activityField = record.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                // A resumed activity that is not a LifecycleOwner, such as a plain framework
                // Activity, is never chosen.
                if (activity instanceof LifecycleOwner && !activity.isFinishing()
                        && ((LifecycleOwner) activity).getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    return activity;
                }
            }
        } catch (ReflectiveOperationException e) {
            Log.w("UpdateAppUtils", "activity records not readable", e);
        }
        return null;
    }
}
