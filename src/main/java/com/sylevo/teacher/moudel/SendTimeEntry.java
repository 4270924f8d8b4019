/*
 * Holds one send-time setting as plain values: year, month, day of month and day of week as
 * strings, plus three independent boolean flags. All seven are set together by the only
 * constructor, and each can be read and replaced later through its own accessor.
 */
package com.sylevo.teacher.moudel;

public class SendTimeEntry {

    /**
     * Arguments are assigned by name, so the call order is year, month, day of month, day of week,
     * then sendInNine, sendInFifty, sendInToday, which differs from the order the fields are
     * declared in.
     */
    public SendTimeEntry(String sendYear, String sendMonth, String sendDayInMonth, String sendDayInWeek,
                         boolean sendInNine, boolean sendInFifty, boolean sendInToday) {
        this.sendDayInWeek = sendDayInWeek;
        this.sendInFifty = sendInFifty;
        this.sendDayInMonth = sendDayInMonth;
        this.sendInNine = sendInNine;
        this.sendInToday = sendInToday;
        this.sendYear = sendYear;
        this.sendMonth = sendMonth;

    }

    /**
     * The date parts are stored as the exact strings passed; nothing here parses or checks them,
     * so null or empty values are kept as is.
     */
    private String sendMonth;
    private String sendYear;
    private boolean sendInFifty;
    private String sendDayInMonth;
    private boolean sendInNine;
    private String sendDayInWeek;
    private boolean sendInToday;

    public String getSendMonth() {
        return sendMonth;
    }

    public void setSendMonth(String sendMonth) {
        this.sendMonth = sendMonth;
    }

    public String getSendYear() {
        return sendYear;
    }

    public void setSendYear(String sendYear) {
        this.sendYear = sendYear;
    }

    public boolean isSendInFifty() {
        return sendInFifty;
    }

    public void setSendInFifty(boolean sendInFifty) {
        this.sendInFifty = sendInFifty;
    }

    public String getSendDayInMonth() {
        return sendDayInMonth;
    }

    public void setSendDayInMonth(String sendDayInMonth) {
        this.sendDayInMonth = sendDayInMonth;
    }

    public boolean isSendInNine() {
        return sendInNine;
    }

    public void setSendInNine(boolean sendInNine) {
        this.sendInNine = sendInNine;
    }

    public String getSendDayInWeek() {
        return sendDayInWeek;
    }

    public void setSendDayInWeek(String sendDayInWeek) {
        this.sendDayInWeek = sendDayInWeek;
    }

    public boolean isSendInToday() {
        return sendInToday;
    }

    public void setSendInToday(boolean sendInToday) {
        this.sendInToday = sendInToday;
    }
}
