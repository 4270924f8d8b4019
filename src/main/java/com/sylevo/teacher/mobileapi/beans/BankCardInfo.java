/*
 * Describes a card listing: a list of card entries plus a deposit state string. Each entry holds
 * bank, owner, location and id values as strings, plus a nested creation-time object. The outer
 * BankCardInfo neither extends BaseBean nor implements Serializable, while CardListEntity and
 * CreateTimeEntity do, so single card entries can go through Java serialization but the wrapper
 * cannot. Values are set and read through plain accessors with no checks.
 */
package com.sylevo.teacher.mobileapi.beans;

import java.io.Serializable;
import java.util.List;

public class BankCardInfo {
    /**
     * Null until assigned. Callers iterating it must check for null as well as for an empty list.
     */
    private List<CardListEntity> cardList;
    /**
     * Kept as a raw string. No values are defined or checked in this class.
     */
    private String depositState;

    public void setCardList(List<CardListEntity> cardList) {
        this.cardList = cardList;
    }

    public void setDepositState(String depositState) {
        this.depositState = depositState;
    }

    public List<CardListEntity> getCardList() {
        return cardList;
    }

    public String getDepositState() {
        return depositState;
    }

    /**
     * Implements Serializable without a serialVersionUID, so the id is computed from the class
     * shape. Adding or removing fields breaks reading of entries serialized before the change.
     */
    public static class CardListEntity implements Serializable{
        private String bankFullname;
        private String bankId;
        private String bankInfoId;
        private String bankName;
        /**
         * cardNum and cardId are separate fields. cardId, like mobilePhone, has a getter but no
         * setter, so it keeps whatever value the instance was built with.
         */
        private String cardNum;
        private String cardId;
        private String mobilePhone;
        private String cityId;
        private String cityOrAreaName;
        /**
         * Because createTime is a nested object rather than a string, it must also be Serializable
         * for a card entry to serialize, and CreateTimeEntity implements it.
         */
        private CreateTimeEntity createTime;
        private String id;
        private String provinceId;
        private String provinceName;
        private String realName;
        private String teacherId;

        public void setBankFullname(String bankFullname) {
            this.bankFullname = bankFullname;
        }

        public void setBankId(String bankId) {
            this.bankId = bankId;
        }

        public void setBankInfoId(String bankInfoId) {
            this.bankInfoId = bankInfoId;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }
        public void setCityOrAreaName(String cityOrAreaName) {
            this.cityOrAreaName = cityOrAreaName;
        }

        public void setCreateTime(CreateTimeEntity createTime) {
            this.createTime = createTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public String getBankFullname() {
            return bankFullname;
        }

        public String getBankId() {
            return bankId;
        }

        public String getBankInfoId() {
            return bankInfoId;
        }

        public String getBankName() {
            return bankName;
        }

        public String getCardNum() {
            return cardNum;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCityOrAreaName() {
            return cityOrAreaName;
        }

        public CreateTimeEntity getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getRealName() {
            return realName;
        }

        public String getTeacherId() {
            return teacherId;
        }

        /**
         * Splits a time into string parts (date, day, hours, minutes, month, seconds,
         * timezoneOffset, year) plus one numeric time. Nothing keeps the parts consistent with
         * time, so each holds only what was assigned.
         */
        public static class CreateTimeEntity implements Serializable {
            private String date;
            private String day;
            private String hours;
            private String minutes;
            private String month;
            private String seconds;
            /**
             * This is the only numeric field, a long that reads 0 until set.
             */
            private long time;
            private String timezoneOffset;
            private String year;

            public void setDate(String date) {
                this.date = date;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public void setHours(String hours) {
                this.hours = hours;
            }

            public void setMinutes(String minutes) {
                this.minutes = minutes;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public void setSeconds(String seconds) {
                this.seconds = seconds;
            }

            public void setTime(long time) {
                this.time = time;
            }

            public void setTimezoneOffset(String timezoneOffset) {
                this.timezoneOffset = timezoneOffset;
            }

            public void setYear(String year) {
                this.year = year;
            }

            public String getDate() {
                return date;
            }

            public String getDay() {
                return day;
            }

            public String getHours() {
                return hours;
            }

            public String getMinutes() {
                return minutes;
            }

            public String getMonth() {
                return month;
            }

            public String getSeconds() {
                return seconds;
            }

            public long getTime() {
                return time;
            }

            public String getTimezoneOffset() {
                return timezoneOffset;
            }

            public String getYear() {
                return year;
            }
        }

        public String getCardId() {
            return cardId;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

    }
}
