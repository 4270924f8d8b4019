package com.sylevo.teacher.mobileapi.beans;

/**
 * One province, city or area of plGetCityAndArea (and of the bank's province list). A blank
 * instance, as the area picker adds for "无", has addressId 0 and no name.
 */
public class ResidenceBean extends BaseBean {

    private int addressId;
    private String addressName;

    public ResidenceBean() {
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }
}
