package com.sylevo.teacher.mutilavchat;

/**
 * 描述：UI 事件接口
 */
public interface MutilAvChatUIListener {

    /**
     * 获取课件
     */
    void courseware();

    /**
     * 画笔
     */
    void scrawl();

    /**
     * 切换免提
     */
    void toggleSpeaker();

    /***
     * 老师分享屏幕
     */
    void teacherShare();

    /***
     * 老师取消分享屏幕
     */
    void teacherNoShare();


    /***
     * 所有人上墙操作
     */
    void allOnWallOperas();


    /***
     * 所有人像下墙操作
     */
    void allOutWallOperas();

    /***
     * 静音
     */
    void isMute();

    /***
     * 取消静音
     */
    void noMute();

    /**
     * 退出界面
     */
    void uiExit();

    /**
     * teacher 移除学生
     */
    void removeStudent(String studentImId);
}
