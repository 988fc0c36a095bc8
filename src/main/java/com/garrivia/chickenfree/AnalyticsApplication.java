package com.garrivia.chickenfree;

import android.app.Application;

import androidx.work.Configuration;

import com.garrivia.chickenfree.Data.BaseValues;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The manifest's application: it holds the analytics tracker, sets up Universal Image Loader (images
 * are cached in memory, where the recipe PDF looks them up, and fetched through the same
 * "server_origin" setting as BaseValues' clients) and loads BaseValues' shared state before any
 * screen reads it.
 */
public class AnalyticsApplication extends Application implements Configuration.Provider {

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build())
                .imageDownloader(new BaseImageDownloader(this) {
                    @Override
                    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
                        return super.createConnection(BaseValues.toOrigin(url), extra);
                    }
                })
                .build());
        new BaseValues(this, getDefaultTracker(), null);
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker(this);
        }
        return mTracker;
    }
}
