/*
 * Application subclass that stores itself in a static field in onCreate and starts the app-wide
 * libraries there: the UMeng log flag, the QMUI swipe-back manager, AppInitializer and LitePal.
 * MultiDex is installed earlier, in attachBaseContext. Both static accessors return that stored
 * instance, so they give null if read before onCreate has run.
 */
package com.ralrator.calligraphy.practice;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.ralrator.calligraphy.practice.util.AppInitializer;
import com.ralrator.calligraphy.practice.util.FileUtils;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;

import androidx.multidex.MultiDex;

import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;

public class App extends Application {
  private static App appInstance;

  public static App getContext() {
    return appInstance;
  }

  public static App getInstance() {
    return appInstance;
  }

  /**
   * 获取图片保存路径
   */
  public String getPicturePath() {
    // Builds the public Pictures directory plus the app name, and asks FileUtils.mkdirs to create
    // it on every call before returning the path.
    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        .getAbsolutePath() + "/" + getText(R.string.app_name);
    FileUtils.mkdirs(path);
    return path;
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs right after the base context is attached, ahead of onCreate.
    MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Set first, so the static accessors already work while the initializers below run.
    appInstance = this;

    new Handler(appInstance.getMainLooper());

    UMConfigure.setLogEnabled(true);

    QMUISwipeBackActivityManager.init(this);
    AppInitializer.init(this);

    LitePal.initialize(this);
  }
}
