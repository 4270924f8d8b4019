/*
 * Holds fixed strings: the API base address and three web pages, each given as a display title and
 * a page address.
 */
package com.sylevo.teacher.util;

public class Constants {
    public static final String API_BASE_URL = "http://api.pianoapp.example";

    public static final String webTeacherEnterName = "示例音乐教师合作协议";
    public static final String webTeacherEnterUrl="http://www.pianoapp.example/page/fwxy.shtml";

    public static final String webProtocolName = "示例音乐用户协议";
    public static final String webProtocolUrl="http://www.pianoapp.example/page/xieyi.shtml";

    public static final String webYinsiName = "隐私政策";
    public static final String webYinsiUrl="http://www.pianoapp.example/page/yinsi.shtml";

}
