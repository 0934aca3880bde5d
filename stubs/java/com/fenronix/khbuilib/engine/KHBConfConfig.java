// Stand-in for the KHB SDK conference config (vendor SDK, not available): holds the values the app passes.
package com.fenronix.khbuilib.engine;

import com.fenronix.khbuilib.ui.bean.ConfExtraData;

public class KHBConfConfig {
    public final String address, userId, name, token, recoveryUrl, language, nickname, clientId, roomId;
    public final boolean showVideo, openMic, openCam;
    public final ConfExtraData extraData;
    public final String extra1, extra2;
    public final int windowFlags;

    public KHBConfConfig(String address, String userId, String name, String token, String recoveryUrl, String language,
                         String nickname, String clientId, String roomId, boolean showVideo, boolean openMic, boolean openCam,
                         ConfExtraData extraData, String extra1, String extra2, int windowFlags) {
        this.address = address; this.userId = userId; this.name = name; this.token = token;
        this.recoveryUrl = recoveryUrl; this.language = language; this.nickname = nickname; this.clientId = clientId;
        this.roomId = roomId; this.showVideo = showVideo; this.openMic = openMic; this.openCam = openCam;
        this.extraData = extraData; this.extra1 = extra1; this.extra2 = extra2; this.windowFlags = windowFlags;
    }
}
