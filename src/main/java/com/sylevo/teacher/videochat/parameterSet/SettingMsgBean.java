/*
 * Holds the four video parameters, as strings, read from the settings reply. The only constructor
 * takes arguments, so Gson builds instances without running it or the field initializers. A field
 * missing from the JSON therefore stays null rather than taking the default shown, which is why
 * SettingMessageUtil checks each value.
 */
package com.sylevo.teacher.videochat.parameterSet;

import com.sylevo.teacher.mobileapi.beans.BaseBean;

public class SettingMsgBean extends BaseBean {

    /**
     * codeRate : 128
     * frameRate : 10
     * quality : 2
     * audioChannel:1
     */

    private String codeRate = "128";
    private String frameRate = "10";
    private String quality = "2";


    private String audioChannel = "1";



    /**
     * Sets only three fields; audioChannel keeps its initializer value of 1.
     */
    public SettingMsgBean(String codeRate,String frameRate,String quality) {
        this.codeRate = codeRate;
        this.frameRate = frameRate;
        this.quality = quality;
    }
    public String getAudioChannel() {
        return audioChannel;
    }

    public void setAudioChannel(String audioChannel) {
        this.audioChannel = audioChannel;
    }

    public String getCodeRate() {
        return codeRate;
    }

    public void setCodeRate(String codeRate) {
        this.codeRate = codeRate;
    }

    public String getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(String frameRate) {
        this.frameRate = frameRate;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    @Override
    public String toString() {
        // audioChannel is left out of this text.
        return "SettingMsgBean{" +
                "codeRate='" + codeRate + '\'' +
                ", frameRate='" + frameRate + '\'' +
                ", quality='" + quality + '\'' +
                '}';
    }
}
