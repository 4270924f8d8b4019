/*
 * Plain data holder for a room: the teacher's and a test IM id, session and test start and end
 * times, a room state string and the list of students. Each field is reached through a getter.
 * testStartTime, testEndTime and roomState have no setters in this class, and neither does
 * studentUserName in the nested student type. The nested XinghaiStudent holds one student's IM id,
 * names, portrait, two state strings and an online flag.
 */
package com.sylevo.teacher.xinghai.avchat.bean;

import com.sylevo.teacher.mobileapi.beans.BaseBean;

import java.util.List;

/**
 * description: 房间的实体类
 */
public class XinghaiRoomInfo extends BaseBean {
    private String teacherImId;
    private String testImId;
    private long startTime;
    private long endTime;
    private long testStartTime;
    private long testEndTime;
    private String roomState;
    /**
     * Null until setStudentList is called. getStudentList returns this same list object, so
     * changes made through it show up here.
     */
    private List<XinghaiStudent> studentList;

    public XinghaiRoomInfo() {
    }

    public String getTeacherImId() {
        return teacherImId;
    }

    public void setTeacherImId(String teacherImId) {
        this.teacherImId = teacherImId;
    }

    public String getTestImId() {
        return testImId;
    }

    public void setTestImId(String testImId) {
        this.testImId = testImId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getTestStartTime() {
        return testStartTime;
    }

    public long getTestEndTime() {
        return testEndTime;
    }

    public List<XinghaiStudent> getStudentList() {
        return studentList;
    }

    public String getRoomState() {
        return roomState;
    }

    public void setStudentList(List<XinghaiStudent> studentList) {
        this.studentList = studentList;
    }

    /**
     * Static nested type, so it can be created without an enclosing room instance. The room keeps
     * these in studentList.
     */
    public static class XinghaiStudent extends BaseBean {
        private String studentImId; // 学生IMID
        private String studentNickName; // 学生昵称
        private String studentUserName; // 学生姓名
        private String studentHeadPortrait; // 学生头像
        private String studentState; // 学生状态
        private String studentAddState; // 学生添加状态
        /**
         * Starts false for every new instance. setOnline is the only method here that changes it.
         */
        private boolean isOnline = false; // 是否处于在线状态

        public XinghaiStudent() {
        }

        public String getStudentNickName() {
            return studentNickName;
        }

        public void setStudentNickName(String studentNickName) {
            this.studentNickName = studentNickName;
        }

        public String getStudentImId() {
            return studentImId;
        }

        public void setStudentImId(String studentImId) {
            this.studentImId = studentImId;
        }

        public String getStudentHeadPortrait() {
            return studentHeadPortrait;
        }

        public void setStudentHeadPortrait(String studentHeadPortrait) {
            this.studentHeadPortrait = studentHeadPortrait;
        }

        public boolean isOnline() {
            return isOnline;
        }

        public void setOnline(boolean online) {
            isOnline = online;
        }

        public String getStudentState() {
            return studentState;
        }

        public void setStudentState(String studentState) {
            this.studentState = studentState;
        }


        public String getStudentAddState() {
            return studentAddState;
        }

        public void setStudentAddState(String studentAddState) {
            this.studentAddState = studentAddState;
        }

        public String getStudentUserName() {
            return studentUserName;
        }
    }
}
