package com.milavia.app.marathivideostatus.util;

import android.content.Context;

import com.milavia.app.marathivideostatus.R;
import com.google.android.exoplayer2.j.a.j;
import com.google.android.exoplayer2.j.h;
import com.google.android.exoplayer2.j.l;
import com.google.android.exoplayer2.j.n;
import com.google.android.exoplayer2.j.p;
import com.google.android.exoplayer2.j.q;
import com.google.android.exoplayer2.k.z;

/**
 * Creates Cache data source
 */
public class CacheDataSourceFactory implements h.a_2 {
    private final Context context;
    private final n upstreamFactory;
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
        String userAgent = z.a(context, context.getString(R.string.app_name));
        l bandwidthMeter = new l();
        upstreamFactory = new n(this.context, bandwidthMeter,
                new p(userAgent,
                        bandwidthMeter));
    }

    @Override
    public h a() {
        j videoCache = SBApp.getVideoCache(maxCacheSize);
        return new com.google.android.exoplayer2.j.a.c_2(videoCache, upstreamFactory.b(), new q(),
                new com.google.android.exoplayer2.j.a.b_2(videoCache, maxFileSize), 3, null);
    }
}
