/*
 * Custom chat attachment carrying a type code, an IM id, optional per-student state (display and
 * audio flags) and optional whiteboard state (aspect ratio, pen controller, courseware URL list).
 * toJson writes these into a fastjson object together with getMsgType(), and parse reads the same
 * keys back. parse first writes into this instance's own fields and then copies them into a new
 * MutilMessage, so calling parse also overwrites the parsing instance's state.
 */
package com.sylevo.teacher.mutilavchat.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.sylevo.teacher.NimChat.CommonCustomMessage;

import java.util.ArrayList;
import java.util.List;

public class MutilMessage extends CommonCustomMessage {

    private int type;
    private String imId;
    private StudentAvInfo studentAvInfo;
    private RTSInfo rtsInfo;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public StudentAvInfo getStudentAvInfo() {
        return studentAvInfo;
    }

    public void setStudentAvInfo(StudentAvInfo studentAvInfo) {
        this.studentAvInfo = studentAvInfo;
    }

    public void setRtsInfo(RTSInfo rtsInfo) {
        this.rtsInfo = rtsInfo;
    }

    public RTSInfo getRtsInfo() {
        return rtsInfo;
    }

    /**
     * A new instance starts not displayed and with audio on, so these are the values sent unless a
     * setter changes them.
     */
    public static class StudentAvInfo {
        private String studentAccount;
        private boolean isDisplay;
        private boolean isAudio;

        public StudentAvInfo() {
            this.isDisplay = false;
            this.isAudio = true;
        }

        public void setStudentAccount(String studentAccount) {
            this.studentAccount = studentAccount;
        }

        public String getStudentAccount() {
            return studentAccount;
        }

        public boolean isDisplay() {
            return isDisplay;
        }

        public void setDisplay(boolean display) {
            isDisplay = display;
        }

        public boolean isAudio() {
            return isAudio;
        }

        public void setAudio(boolean audio) {
            isAudio = audio;
        }
    }

    /**
     * The URL list starts empty rather than null, but setWareUrlList can replace it with any list,
     * null included.
     */
    public static class RTSInfo {
        private float aspect_ratio;
        private RTSController rtsController;
        private List<String> wareUrlList;

        public RTSInfo() {
            wareUrlList = new ArrayList<>();
        }

        public void setAspect_ratio(float aspect_ratio) {
            this.aspect_ratio = aspect_ratio;
        }

        public float getAspect_ratio() {
            return aspect_ratio;
        }

        public RTSController getRtsController() {
            return rtsController;
        }

        public void setWareUrlList(List<String> wareUrlList) {
            this.wareUrlList = wareUrlList;
        }

        public void setRtsController(RTSController rtsController) {
            this.rtsController = rtsController;
        }

        public List<String> getWareUrlList() {
            return wareUrlList;
        }

        public static class RTSController {
            private String paintColor;
            private boolean EraserState;
            private int wareSortIndex;

            public String getPaintColor() {
                return paintColor;
            }

            public void setPaintColor(String paintColor) {
                this.paintColor = paintColor;
            }

            public void setEraserState(boolean eraserState) {
                EraserState = eraserState;
            }

            public boolean isEraserState() {
                return EraserState;
            }

            public int getWareSortIndex() {
                return wareSortIndex;
            }

            public void setWareSortIndex(int wareSortIndex) {
                this.wareSortIndex = wareSortIndex;
            }
        }


    }


    /**
     * The boolean argument is not used. The nested objects are put as Java beans, so fastjson
     * turns them into JSON through their getters when toJSONString runs. With fastjson's default
     * settings, null values are left out, so a message with no rtsInfo has no "rtsInfo" key, which
     * is what parse tests with containsKey.
     */
    @Override
    public String toJson(boolean b) {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("type", type);
            data.put("studentAvInfo", studentAvInfo);
            data.put("rtsInfo", rtsInfo);
            data.put("imId", imId);
            data.put("msgType",getMsgType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toJSONString();
    }

    /**
     * For example, {"type":3,"imId":"a"} gives type 3 and imId "a". Because there is no "rtsInfo"
     * key, rtsInfo keeps whatever value this instance already held.
     */
    @Override
    public MsgAttachment parse(String content) {
        MutilMessage customMessage = null;
        try {
            JSONObject data = JSON.parseObject(content);
            customMessage = new MutilMessage();
            // getInteger returns an Integer. If "type" is absent, unboxing it into the int field
            // throws, and so does a null result from parseObject. Both cases land in the catch
            // block.
            type = data.getInteger("type");
            imId = data.getString("imId");
            JSONObject jsonObject1 = data.getJSONObject("studentAvInfo");
            studentAvInfo = JSON.toJavaObject(jsonObject1, StudentAvInfo.class);
            if (data.containsKey("rtsInfo")) {
                JSONObject jsonObject2 = data.getJSONObject("rtsInfo");
                // The URL array is written back to text and parsed again as a List of String.
                List<String> stringList = JSONObject.parseArray(JSONObject.toJSONString(jsonObject2.getJSONArray("wareUrlList")), String.class);
                JSONObject jsonObject3 = jsonObject2.getJSONObject("rtsController");
                RTSInfo.RTSController rtsController = JSON.toJavaObject(jsonObject3, RTSInfo.RTSController.class);
                rtsInfo = new RTSInfo();
                rtsInfo.setWareUrlList(stringList);
                // getFloat returns a Float. If "aspect_ratio" is missing, unboxing throws after
                // rtsInfo has already been replaced. The catch path then returns an RTSInfo that
                // has the URL list but no controller.
                rtsInfo.setAspect_ratio(jsonObject2.getFloat("aspect_ratio"));
                rtsInfo.setRtsController(rtsController);
            }
            customMessage.setType(type);
            customMessage.setImId(imId);
            customMessage.setStudentAvInfo(studentAvInfo);
            customMessage.setRtsInfo(rtsInfo);
        } catch (Exception e) {
            // The returned message gets whatever fields were read before the failure, plus this
            // instance's earlier values for the rest, so parse hands back a message rather than
            // null.
            e.printStackTrace();
            // parsing may fail before the message was created
            if (customMessage == null) {
                customMessage = new MutilMessage();
            }
            customMessage.setType(type);
            customMessage.setImId(imId);
            customMessage.setStudentAvInfo(studentAvInfo);
            customMessage.setRtsInfo(rtsInfo);
        }
        return customMessage;
    }
}
