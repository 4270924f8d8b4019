/*
 * Carries a teacher application as flat fields: personal details, location ids paired with names,
 * schooling, pictures, a check status and an income figure. No field is computed or validated.
 * Ids, ages and money are held as text, while sex, checkstatus and userInstrument are ints that
 * read 0 until set.
 */
package com.sylevo.teacher.mobileapi.beans;

import java.util.List;

public class TeacherApplyBean extends BaseBean {
    private static final long serialVersionUID = -8130959749774500248L;

    /**
     * Province, city and area each come as an id and a name in separate fields; setting one never
     * updates the other, so a caller must keep each pair consistent.
     */
    private String provinceId;
    private String birthday;
    private String phone;
    /**
     * An int code whose meaning is not defined here; 0 is both the default and a possible value.
     */
    private int sex;
    private String cityId;
    private String cityName;
    private String graduateSchool;
    private String provinceName;
    private String otherInfo;
    private String teachingAge;
    private String areaId;
    private String teacherApplyId;
    private String areaName;
    /**
     * Int status; an application that was never given one reads 0.
     */
    private int checkstatus;
    private String realName;
    private String photoUrl;
    /**
     * The setter keeps the given list reference, so the bean and the caller share one list; it is
     * null until set.
     */
    private List<String> pictureList;
    /**
     * Kept with its underscore name; it is separate from photoUrl and the pictureList entries, and
     * nothing here joins it to them.
     */
    private String file_prefix;
    /**
     * Money kept as text, so no rounding or parsing happens here.
     */
    private String incomeMoney;
    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    private String major;
    public String getIncomeMoney() {
        return incomeMoney;
    }

    public void setIncomeMoney(String incomeMoney) {
        this.incomeMoney = incomeMoney;
    }

    public String getFile_prefix() {
        return file_prefix;
    }

    public void setFile_prefix(String file_prefix) {
        this.file_prefix = file_prefix;
    }
    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setGraduateSchool(String graduateSchool) {
        this.graduateSchool = graduateSchool;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setTeachingAge(String teachingAge) {
        this.teachingAge = teachingAge;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setTeacherApplyId(String teacherApplyId) {
        this.teacherApplyId = teacherApplyId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCheckstatus(int checkstatus) {
        this.checkstatus = checkstatus;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getGraduateSchool() {
        return graduateSchool;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public String getTeachingAge() {
        return teachingAge;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getTeacherApplyId() {
        return teacherApplyId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getCheckstatus() {
        return checkstatus;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    /**
     * An int like sex and checkstatus, so an unset value reads 0.
     */
    private int userInstrument;

    public int getUserInstrument() {
        return userInstrument;
    }

    public void setUserInstrument(int userInstrument) {
        this.userInstrument = userInstrument;
    }

}
