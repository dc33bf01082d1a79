/*
 * Runs once at process start to set up the image loader with a memory and a disk cache, and to
 * register the app with the WeChat SDK. It publishes the cache path and the API handle as static
 * fields for other screens.
 */
package com.studio.readpoetry.manager;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * 应用入口：初始化图片加载和微信
 */
public class MyApplication extends Application {
    /**
     * 微信分配的appid
     */
    public static final String APP_ID = "YOUR_WX_APP_ID";
    /**
     * 图片缓存目录，设置中心计算和清除它
     */
    public static String IMAGE_CACHE_PATH;
    public static IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the loader is configured because the disk cache below is created at this
        // path; code that reads it before onCreate sees null.
        IMAGE_CACHE_PATH = getCacheDir().getPath() + "/imgcache";
        // The memory cache is capped at 2 * 1024 * 1024 = 2097152 bytes with least-recently-used
        // eviction; the disk cache has no size limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .diskCache(new UnlimitedDiskCache(new File(IMAGE_CACHE_PATH)))
                .build();
        ImageLoader.getInstance().init(config);
        //注册到微信
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }
}
