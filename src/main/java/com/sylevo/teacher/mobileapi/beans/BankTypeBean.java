package com.sylevo.teacher.mobileapi.beans;

/**
 * One bank of the bank list, named like the bank of BankCardInfo.CardListEntity.
 */
public class BankTypeBean extends BaseBean {

    private String bankId;
    private String bankName;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
