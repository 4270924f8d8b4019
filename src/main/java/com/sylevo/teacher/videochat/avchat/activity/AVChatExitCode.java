package com.sylevo.teacher.videochat.avchat.activity;

/**
 * Why a 1-to-1 call screen closes its session; AVChatUI.closeSessions / hangUp receive one of
 * these and log its name.
 */
public class AVChatExitCode {

    /** 通话已在本帐号的其它端被接听或拒绝 */
    public static final int OTHER_CLIENT_HANDLED = -1;
    /** 通话接通后挂断（本方或对方） */
    public static final int HANGUP = 2;
    /** 拒绝来电 */
    public static final int REJECT = 5;
    /** 网络或音视频服务器连接错误 */
    public static final int NET_ERROR = 10;
    /** 音视频参数/协议配置错误 */
    public static final int CONFIG_ERROR = 14;
    /** 通话未接通时取消，或通话失败 */
    public static final int CANCEL = 20;

    public static String getExitString(int exitCode) {
        switch (exitCode) {
            case OTHER_CLIENT_HANDLED:
                return "OTHER_CLIENT_HANDLED";
            case HANGUP:
                return "HANGUP";
            case REJECT:
                return "REJECT";
            case NET_ERROR:
                return "NET_ERROR";
            case CONFIG_ERROR:
                return "CONFIG_ERROR";
            case CANCEL:
                return "CANCEL";
            default:
                return "UNKNOWN(" + exitCode + ")";
        }
    }
}
