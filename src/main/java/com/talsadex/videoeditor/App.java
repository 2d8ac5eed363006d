/*
 * Sets up app-wide libraries when the process starts and offers shared helpers for storage folders
 * and the clipboard. onCreate stores the instance in a static field read through getContext, then
 * initializes permissions, swipe-back, networking, the LitePal database and analytics pre-init.
 * The path helpers build on getCachePath or on a public media directory, ask
 * FileUtils.createFolder to make the folder, and return its absolute path.
 */
package com.talsadex.videoeditor;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.hjq.permissions.XXPermissions;
import com.talsadex.videoeditor.ad.AdConfig;
import com.talsadex.videoeditor.util.FileUtils;
import com.talsadex.videoeditor.util.RxHttpManager;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

import org.litepal.LitePal;

public class App extends Application {

    /**
     * Set in onCreate, so getContext returns null if it is called before the Application has been
     * created.
     */
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;


        XXPermissions.setScopedStorage(true);

        QMUISwipeBackActivityManager.init(this);

        //网络请求
        RxHttpManager.init(this);
        //初始化数据库
        LitePal.initialize(this);

        //友盟初始化
        UMConfigure.preInit(this, AdConfig.UmengId, getString(R.string.channel));

    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time the
        // libraries are initialized.
        MultiDex.install(this);
    }


    /**
     * Prefers the external cache dir when it is present and exists on disk, otherwise the internal
     * cache dir; with no external cache, getCacheTempPath yields the internal cache path plus
     * /temp.
     */
    public String getCachePath() {
        File externalCacheDir = getExternalCacheDir();
        if (externalCacheDir != null && externalCacheDir.exists()) {
            return externalCacheDir.getAbsolutePath();
        }
        return getCacheDir().getAbsolutePath();
    }

    /**
     * 缓存总文件夹
     *
     */
    public String getCacheTempPath() {
        String path = getCachePath() + "/temp";
        FileUtils.createFolder(path);
        return path;
    }

    /**
     * 数据库存储路径
     *
     */
    public String getDatabasePath() {
        String path = getCachePath() + "/databases";
        // The createFolder result is only printed to standard output, and the path is returned
        // whether or not the folder was made.
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    /**
     * 本地图片存储路径
     * <p>
     */
    public String getImgPath() {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Builds Pictures/ followed by the app_name string resource; the video, music and download
        // helpers below follow the same pattern with their own public directory.
        String bookPath = file.getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(bookPath));
        return bookPath;
    }

    /**
     * 本地视频存储路径
     * <p>
     */
    public String getVideoPath() {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        String bookPath = file.getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(bookPath));
        return bookPath;
    }
    /**
     * 本地音乐存储路径
     * <p>
     */
    public String getAudioPath() {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        String bookPath = file.getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(bookPath));
        return bookPath;
    }
    /**
     * 本地下载存储路径
     * <p>
     */
    public String getDownloadPath() {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String bookPath = file.getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(bookPath));
        return bookPath;
    }


    /**
     * 获取系统截屏路径
     *
     */
    public String getSystemScreenshotPath(int Api) {
        // Api equal to 1 selects DCIM and any other value Pictures, so 1 gives DCIM/Screenshots
        // and 0 gives Pictures/Screenshots.
        String prefix = (Api == 1 ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_PICTURES);
        String path = Environment.getExternalStoragePublicDirectory(prefix).getAbsolutePath() + "/Screenshots";
        System.out.println("getSystemScreenshotPath: " + path);
        FileUtils.createFolder(path);
        return path;
    }


    /**
     * 复制文本
     *
     */
    public void copyText(String text) {
        // 获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData clipData = ClipData.newPlainText("text", text);
        // 把数据集设置（复制）到剪贴板
        clipboard.setPrimaryClip(clipData);
        // The clip is labelled text, and this toast is shown after every copy, whatever the text.
        Toast.makeText(this, "复制成功~", Toast.LENGTH_SHORT).show();
    }


}
