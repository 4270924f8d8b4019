/*
 * Serves as the NIM attachment parser. It reads the msgType field of an attachment JSON string and
 * hands the whole string to one of three message classes, each of which parses it itself. When
 * serialized directly, it emits only msgType.
 */
package com.sylevo.teacher.NimChat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.sylevo.teacher.mutilavchat.bean.MutilMessage;
import com.sylevo.teacher.onlive.bean.CustomMessage;
import com.sylevo.teacher.xinghai.avchat.bean.XinghaiMessage;

public class CommonCustomMessage implements MsgAttachment, MsgAttachmentParser {
    private String msgType;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is ignored; the output is an object with the single key msgType.
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("msgType", msgType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toJSONString();
    }

    @Override
    public MsgAttachment parse(String s) {
        // 根据 msgType 分发给对应的自定义消息解析
        try {
            JSONObject object = JSON.parseObject(s);
            // Stores the type on this parser instance as a side effect; the branches below match
            // it as the exact strings "1", "2" or "3".
            msgType = object.getString("msgType");
            if (TextUtils.equals(msgType, "1")) {
                CustomMessage customMessage = new CustomMessage();
                customMessage.parse(s);
                return customMessage;
            } else if (TextUtils.equals(msgType, "2")) {
                MutilMessage mutilMessage = new MutilMessage();
                mutilMessage.parse(s);
                return mutilMessage;
            } else if (TextUtils.equals(msgType, "3")) {
                XinghaiMessage xinghaiMessage = new XinghaiMessage();
                xinghaiMessage.parse(s);
                return xinghaiMessage;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for any other msgType, for a missing one, or when parsing throws, since
        // exceptions are caught above; the caller then gets null.
        return null;
    }

}
