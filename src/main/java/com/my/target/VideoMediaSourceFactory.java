/*
 * Builds ExoPlayer media sources for ad videos. A locally cached file path is preferred over the
 * remote URL. An HLS source is chosen when the URI looks like an HLS stream; any other URI gets a
 * progressive extractor source.
 */
package com.my.target;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.my.target.common.models.VideoData;

public class VideoMediaSourceFactory {
    public static MediaSource createMediaSourceForVideo(VideoData videoData, Context context) {
        String path = (String) videoData.getData();
        // The data field holds the cached file path when caching produced one; otherwise the video
        // streams from its URL.
        if (path != null) {
            return VideoMediaSourceFactory.createMediaSource(Uri.parse(path), context);
        } else {
            return VideoMediaSourceFactory.createMediaSource(Uri.parse(videoData.getUrl()), context);
        }
    }

    public static MediaSource createMediaSource(Uri uri, Context context) {
        // The default data source factory serves local file paths and network URLs alike, so both
        // cases share this code.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "myTarget"));

        // The content type is inferred from the URI, e.g. a path ending in .m3u8 is treated as
        // HLS.
        int type = Util.inferContentType(uri);
        if (type == C.TYPE_HLS) {
            com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory hlsFactory =
                    new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(
                            new DefaultHlsDataSourceFactory(dataSourceFactory));
            return hlsFactory.createMediaSource(uri);
        } else {
            return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        }
    }
}
