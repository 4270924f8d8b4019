/*
 * Attachment payload that round-trips a tag and a page number through JSON. toJson writes tag,
 * currentPage and the message type from the parent class into a fastjson object; parse reads tag
 * and currentPage from a JSON string into a new instance.
 */
package com.sylevo.teacher.onlive.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.sylevo.teacher.NimChat.CommonCustomMessage;

/**
 * 描述:服务器发送的自定义消息
 */

public class CustomMessage extends CommonCustomMessage {
    private String tag;
    /**
     * Ends up 0 when parsed content has no currentPage key, since getIntValue returns 0 for absent
     * values.
     */
    private int currentPage;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * The same three keys are written whether send is true or false.
     */
    @Override
    public String toJson(boolean send) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("tag", tag);
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("msgType", getMsgType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toJSONString();
    }

    /**
     * Returns null if content cannot be parsed. The parsed values are also stored on this instance
     * before being set on the returned message, and msgType is not read back.
     */
    @Override
    public MsgAttachment parse(String content) {
        CustomMessage message = null;
        try {
            JSONObject jsonObject = JSON.parseObject(content);
            message = new CustomMessage();
            this.tag = jsonObject.getString("tag");
            this.currentPage = jsonObject.getIntValue("currentPage");
            message.setTag(this.tag);
            message.setCurrentPage(this.currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }
}
