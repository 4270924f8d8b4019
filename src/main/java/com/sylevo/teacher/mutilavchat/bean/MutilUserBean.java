/*
 * Data bean for a multi-party session: the teacher's nickname and IM id, a list of students and a
 * list of courseware. The top-level fields have getters only. CourseWare pairs a title and image
 * URL list with selection fields that the courseware picker toggles. Student holds identity fields
 * and an avatar url, plus online and mute flags that can be changed at runtime.
 */
package com.sylevo.teacher.mutilavchat.bean;

import com.sylevo.teacher.mobileapi.beans.BaseBean;

import java.util.List;

public class MutilUserBean extends BaseBean {

    private String teacherNickName;
    private String teacherImId;
    private List<Student> studentList;
    private List<CourseWare> courseWareList;

    public String getTeacherImId() {
        return teacherImId;
    }

    public String getTeacherNickName() {
        return teacherNickName;
    }

    public List<Student> getStudentList() {
        return studentList;
    }

    public List<CourseWare> getCourseWareList() {
        return courseWareList;
    }

    /**
     * isSelect holds the picker's selection state for this item. Selecting or deselecting the item
     * adds or removes the URLs in imgList from the picker's result list.
     */
    public static class CourseWare extends BaseBean{
        private String title;
        private boolean isSelect;
        private int selectPosition;


        public void setSelect(boolean select) {
            isSelect = select;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public int getSelectPosition() {
            return selectPosition;
        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
        }

        private List<String> imgList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getImgList() {
            return imgList;
        }

        public void setImgList(List<String> imgList) {
            this.imgList = imgList;
        }
    }

    /**
     * Every field has a setter. isOnLine and isMute are the flags meant to change while a session
     * runs.
     */
    public static class Student extends BaseBean{

        private String nickName;
        private String url;
        private String userName;
        private String imId;
        private boolean isOnLine;
        private boolean isMute;

        public String getUrl() {
            return url;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserName() {
            return userName;
        }

        public String getImId() {
            return imId;
        }

        public boolean isOnLine() {
            return isOnLine;
        }

        public void setOnLine(boolean onLine) {
            isOnLine = onLine;
        }

        public boolean isMute() {
            return isMute;
        }

        public void setMute(boolean mute) {
            isMute = mute;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setImId(String imId) {
            this.imId = imId;
        }
    }

}
