/*
 * Callbacks that XinghaiAvChatUi implements and passes to the views it creates: exit, lianmai and
 * addState.
 */
package com.sylevo.teacher.xinghai.avchat;

import com.sylevo.teacher.xinghai.avchat.bean.XinghaiRoomInfo;

public interface XinghaiAvListener {

    void  exit();

    void  lianmai(XinghaiRoomInfo.XinghaiStudent student,int type,String state);

    void addState(String state);

}
