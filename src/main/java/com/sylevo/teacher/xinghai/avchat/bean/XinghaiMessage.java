/*
 * Carries a custom message with an integer type and a student and a teacher account, and converts
 * it to and from JSON with fastjson. toJson writes the three fields plus getMsgType() under fixed
 * keys. parse reads type, studentAccount and teacherAccount back from the same keys into a new
 * XinghaiMessage.
 */
package com.sylevo.teacher.xinghai.avchat.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.sylevo.teacher.NimChat.CommonCustomMessage;

/**
 * 频道消息的自定义消息类型
 */
public class XinghaiMessage extends CommonCustomMessage {

    private int type; // 消息类型
    private String studentAccount; // 学生account
    private String teacherAccount; // 老师account

    public XinghaiMessage() {

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStudentAccount() {
        return studentAccount;
    }

    public void setStudentAccount(String studentAccount) {
        this.studentAccount = studentAccount;
    }

    public String getTeacherAccount() {
        return teacherAccount;
    }

    public void setTeacherAccount(String teacherAccount) {
        this.teacherAccount = teacherAccount;
    }

    /**
     * The boolean argument is not read. Keys "type", "studentAccount", "teacherAccount" and
     * "msgType" must match those read in parse.
     */
    @Override
    public String toJson(boolean b) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("type", type);
            object.put("studentAccount", studentAccount);
            object.put("teacherAccount", teacherAccount);
            object.put("msgType", getMsgType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toJSONString();
    }

    /**
     * Exceptions are printed and the message built so far, or null, is returned. A missing "type"
     * key throws, because its null cannot unbox to int, which leaves a message with default
     * fields. msgType is not read back.
     */
    @Override
    public MsgAttachment parse(String s) {
        XinghaiMessage msg = null;
        try {
            JSONObject object = JSON.parseObject(s);
            msg = new XinghaiMessage();
            type = object.getInteger("type");
            studentAccount = object.getString("studentAccount");
            teacherAccount = object.getString("teacherAccount");
            msg.setType(type);
            msg.setStudentAccount(studentAccount);
            msg.setTeacherAccount(teacherAccount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }
}
