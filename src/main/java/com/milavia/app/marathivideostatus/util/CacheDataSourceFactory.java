/*
 * Supplies ExoPlayer with data sources that read media through one shared disk cache. The
 * constructor prepares an upstream factory for network and local URIs, with a bandwidth meter and
 * the app's user agent. Each createDataSource call wraps a fresh upstream source in a
 * CacheDataSource over SBApp's single SimpleCache. Cached data is read through a FileDataSource,
 * and downloaded data is written through a CacheDataSink.
 */
package com.milavia.app.marathivideostatus.util;

import android.content.Context;

import com.milavia.app.marathivideostatus.R;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;

/**
 * Creates Cache data source
 */
public class CacheDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final DefaultDataSourceFactory upstreamFactory;
    /**
     * maxCacheSize sets the LRU eviction limit only if this call creates the shared cache.
     * maxFileSize caps each file the sink writes, and longer streams are split across several
     * files.
     */
    private final long maxFileSize, maxCacheSize;
    /**
     * Cache data source factory
     *
     * @param context, maxCacheSize, maxFileSize
     */
    public CacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize) {
        super();
        this.context = context;
        this.maxCacheSize = maxCacheSize;
        this.maxFileSize = maxFileSize;
        String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        upstreamFactory = new DefaultDataSourceFactory(this.context, bandwidthMeter,
                new DefaultHttpDataSourceFactory(userAgent,
                        bandwidthMeter));
    }

    @Override
    public DataSource createDataSource() {
        SimpleCache videoCache = SBApp.getVideoCache(maxCacheSize);
        // Flag value 3 combines blocking on a locked cache span with bypassing the cache after a
        // cache error; the final null means no event listener.
        return new com.google.android.exoplayer2.upstream.cache.CacheDataSource(videoCache, upstreamFactory.createDataSource(), new FileDataSource(),
                new com.google.android.exoplayer2.upstream.cache.CacheDataSink(videoCache, maxFileSize), 3, null);
    }
}
