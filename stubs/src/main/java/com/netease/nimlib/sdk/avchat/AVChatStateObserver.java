// Stand-in for the NetEase NIM SDK's call state observer: the real SDK cannot be had; this lets the app's code run.
// Declares exactly the methods the app's implementations override.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;

import java.util.Map;
import java.util.Set;

/**
 * AVChatManager in these stubs calls only onJoinedChannel, onLeaveChannel, onUserJoined,
 * onUserLeave, onCallEstablished and onDeviceEvent; the NIM SDK also reports network quality,
 * session stats and video frames, which never arrive here.
 */
public interface AVChatStateObserver {
    void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed);

    void onLeaveChannel();

    void onUserJoined(String account);

    void onUserLeave(String account, int event);

    void onProtocolIncompatible(int status);

    void onDisconnectServer(int code);

    void onNetworkQuality(String account, int quality, AVChatNetworkStats stats);

    void onCallEstablished();

    void onDeviceEvent(int code, String desc);

    void onFirstVideoFrameAvailable(String account);

    void onFirstVideoFrameRendered(String account);

    void onVideoFrameResolutionChanged(String account, int width, int height, int rotate);

    void onVideoFpsReported(String account, int fps);

    void onAudioDeviceChanged(int device, Set<Integer> available, boolean isHotPlug);

    void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy);

    void onSessionStats(AVChatSessionStats stats);

    boolean onAudioFrameFilter(AVChatAudioFrame frame);

    boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput);

    boolean onVideoFrameFilter(VideoFrame input, VideoFrame[] outputFrames, VideoFilterParameter filterParameter);

    void onTakeSnapshotResult(String account, boolean success, String file);

    void onConnectionTypeChanged(int netType);

    void onLowStorageSpaceWarning(long availableSize);

    void onAVRecordingStart(String account, String file);

    void onAVRecordingCompletion(String account, String file);

    void onAudioRecordingStart(String file);

    void onAudioRecordingCompletion(String file);

    void onAudioMixingEvent(int event);

    void onAudioMixingProgressUpdated(long current, long total);

    void onAudioEffectPreload(int effectId, int code);

    void onAudioEffectPlayEvent(int effectId, int event);

    void onLiveEvent(int event);

    void onPublishVideoResult(int code);

    void onUnpublishVideoResult(int code);

    void onRemotePublishVideo(String account, int[] resolutionLevels);

    void onRemoteUnpublishVideo(String account);

    void onSubscribeAudioResult(int code);

    void onUnsubscribeAudioResult(int code);

    void onSubscribeVideoResult(String account, int code, int resolutionLevel);

    void onUnsubscribeVideoResult(String account, int code, int resolutionLevel);
}
