/*
 * Application subclass that the platform creates once per process. attachBaseContext installs
 * MultiDex; then onCreate stores the instance in a static field and starts the permission,
 * swipe-back, HTTP, database and analytics libraries. The static accessors give that instance to
 * the rest of the app. The path helpers build directory paths under the cache directory or under
 * public external media folders, ask FileUtils to create each directory, and return the path
 * string.
 */
package com.prisanex.one.bizhi;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;
import com.prisanex.one.bizhi.ad.AdConfig;
import com.prisanex.one.bizhi.util.FileUtils;
import com.prisanex.one.bizhi.util.RxHttpManager;
import com.zero.magicshow.common.utils.MagicParams;

import java.io.File;

import org.litepal.LitePal;

public class App extends Application {

    /**
     * Set in onCreate, so getContext and getInstance return null before that.
     */
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the library setup below, so the static accessors already work while that
        // setup runs.
        context = App.this;
        XXPermissions.setScopedStorage(true);
        QMUISwipeBackActivityManager.init(this);
        RxHttpManager.init(this);
        LitePal.initialize(this);
        MagicParams.context = this;
        UMConfigure.preInit(this, AdConfig.UmengId, getString(R.string.channel));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is installed before any library
        // initialization.
        MultiDex.install(this);
    }


    public String getCachePath() {
        // getExternalCacheDir can return null when shared storage is unavailable. In that case, or
        // when the directory does not exist, the internal cache directory is used instead.
        File file = this.getExternalCacheDir();

        if (null != file && file.exists()) {
            return file.getAbsolutePath();
        } else {
            return getCacheDir().getAbsolutePath();
        }
    }

    /**
     * 获取缓存临时目录
     */
    public String getCacheTempPath() {
        String tempPath = getCachePath() + "/temp";
        FileUtils.createFolder(tempPath);
        return tempPath;
    }

    /**
     * 获取缓存目录下的数据库存储路径
     */
    public String getDatabasePath() {
        String databasePath = getCachePath() + "/databases";
        System.out.println(FileUtils.createFolder(databasePath));
        return databasePath;
    }

    public String getImgPath() {
        // The path is the public Pictures directory plus the app_name string, such as
        // .../Pictures/<app name>. The video, audio and download helpers follow the same pattern
        // with their own public folders.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getVideoPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getAudioPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getDownloadPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }


    public static App getInstance() {
        return context;
    }

}
