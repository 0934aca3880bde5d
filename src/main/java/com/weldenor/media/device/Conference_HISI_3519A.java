/*
 * Conference variant for the 3519A device: it installs a 3519A stream configuration capped at 4K
 * and builds 3519A-specific input and output video streams, leaving everything else to
 * Conference_Android.
 */
package com.weldenor.media.device;

import android.content.Context;
import android.view.View;

import com.weldenor.media.config.StreamConfig3519A;
import com.weldenor.media.stream.VideoInputStream;
import com.weldenor.media.stream.VideoInputStream3519A;
import com.weldenor.media.stream.VideoOutputStream;
import com.weldenor.media.stream.VideoOutputStream3519A;
import com.weldenor.raknetbase.NetDataCallback;

public class Conference_HISI_3519A extends Conference_Android {

    public Conference_HISI_3519A(Context context) {
        super(context);
    }

    public Conference_HISI_3519A(Context context, int localShowType) {
        super(context,localShowType);
    }

    @Override
    protected void createStreamConfig() {
        mConfig.mStreamConfig = new StreamConfig3519A();
        mConfig.setLimit4K();
    }

    @Override
    public VideoInputStream playVideo(long streamID, View view, int forumScreenID, NetDataCallback callback) {
        // The new stream is registered with addInputStream before it is handed back, and
        // forumScreenID and the callback go straight to the 3519A stream.
        VideoInputStream stream = new VideoInputStream3519A(streamID, view, mNetBase, forumScreenID, callback);
        addInputStream(stream);
        return stream;
    }

    @Override
    protected VideoOutputStream createVideoOutputStream(int cameraID, View captureView) {
        // A negative camera id yields null instead of a stream; any other id gets a 3519A stream
        // with 0 as its second argument.
        if (cameraID < 0)
            return null;
        else
            return new VideoOutputStream3519A(cameraID, 0, captureView, mConfig);
    }
}
