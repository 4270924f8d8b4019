/*
 * Holds wallet figures as plain text fields, where each money amount and a tip has its own getter
 * and setter with no checks or conversion. Amounts are Strings, so nothing here parses, rounds or
 * validates them. A caller that compares or adds amounts must parse them itself, and any field
 * never set reads as null.
 */
package com.sylevo.teacher.mobileapi.beans;

public class MyWalletInfoBean extends BaseBean
{
	
	/**
	 * Fixed stream identity used if instances go through Java serialization; changing it stops
	 * older serialized forms from being read back.
	 */
	private static final long serialVersionUID = -3737627232047585722L;

	private String accountBalance; // 账户余额
	
	private String inWithdrawlMoney; // 体现中金额
	
	private String freezeMoney; // 在审核的收入金额
	
	private String lastMonthIncomeMoney; // 上个月的收入
	
	private String incomeMoney; // 总共的收入
	
	private String canBeWithdrawMoney; // 可提现的余额
	
	private String withdrawMoney; // 已提现的金额
	
	private String recentSevenDayIncomeMoney; // 近7日收入总金额
    
    /**
     * Free text with no inline note; it sits beside the money fields but does not appear in
     * toString.
     */
    private String tip;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getInWithdrawlMoney() {
        return inWithdrawlMoney;
    }

    public void setInWithdrawlMoney(String inWithdrawlMoney) {
        this.inWithdrawlMoney = inWithdrawlMoney;
    }

    public void setFreezeMoney(String freezeMoney)
	{
		this.freezeMoney = freezeMoney;
	}

	public void setLastMonthIncomeMoney(String lastMonthIncomeMoney)
	{
		this.lastMonthIncomeMoney = lastMonthIncomeMoney;
	}

	public void setIncomeMoney(String incomeMoney)
	{
		this.incomeMoney = incomeMoney;
	}

	public void setCanBeWithdrawMoney(String canBeWithdrawMoney)
	{
		this.canBeWithdrawMoney = canBeWithdrawMoney;
	}

	public void setWithdrawMoney(String withdrawMoney)
	{
		this.withdrawMoney = withdrawMoney;
	}

	public void setRecentSevenDayIncomeMoney(String recentSevenDayIncomeMoney)
	{
		this.recentSevenDayIncomeMoney = recentSevenDayIncomeMoney;
	}

	public String getFreezeMoney()
	{
		return freezeMoney;
	}

	public String getLastMonthIncomeMoney()
	{
		return lastMonthIncomeMoney;
	}

	public String getIncomeMoney()
	{
		return incomeMoney;
	}

	public String getCanBeWithdrawMoney()
	{
		return canBeWithdrawMoney;
	}

	public String getWithdrawMoney()
	{
		return withdrawMoney;
	}

	public String getRecentSevenDayIncomeMoney()
	{
		return recentSevenDayIncomeMoney;
	}

    /**
     * Builds text from six fields only, each wrapped in single quotes, with a null field printed
     * as the word null; accountBalance, inWithdrawlMoney and tip are not included, so output from
     * it will not show them.
     */
    @Override
    public String toString() {
        return "MyWalletInfoBean{" +
                "freezeMoney='" + freezeMoney + '\'' +
                ", lastMonthIncomeMoney='" + lastMonthIncomeMoney + '\'' +
                ", incomeMoney='" + incomeMoney + '\'' +
                ", canBeWithdrawMoney='" + canBeWithdrawMoney + '\'' +
                ", withdrawMoney='" + withdrawMoney + '\'' +
                ", recentSevenDayIncomeMoney='" + recentSevenDayIncomeMoney + '\'' +
                '}';
    }

    /**
     * Static, so bean introspection that looks for instance getters does not treat it as a
     * property.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
