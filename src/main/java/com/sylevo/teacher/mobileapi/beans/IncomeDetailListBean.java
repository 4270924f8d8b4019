/*
 * Holds one page of the wallet's detail reply: the page's rows and a PageBean with the row total
 * over all pages. Values are only stored and returned, never computed. The money and balance of
 * each row stay text, so any arithmetic on them needs parsing first.
 */
package com.sylevo.teacher.mobileapi.beans;

import java.util.List;

/**
 * plGetIncomeDetail: one page of the wallet's income and expense rows and the paging totals.
 */
public class IncomeDetailListBean extends BaseBean {

    /**
     * Rows of this page; null until set, so readers check for null as well as for an empty list.
     */
    private List<IncomeAndExpensesDetailListBean> incomeAndExpensesDetailList;
    private PageBean page;

    public List<IncomeAndExpensesDetailListBean> getIncomeAndExpensesDetailList() {
        return incomeAndExpensesDetailList;
    }

    public void setIncomeAndExpensesDetailList(List<IncomeAndExpensesDetailListBean> incomeAndExpensesDetailList) {
        this.incomeAndExpensesDetailList = incomeAndExpensesDetailList;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * There is no page count here, so whether more pages remain follows from totalCount and the
     * rows already loaded; for example, 45 rows at 20 per page make three pages.
     */
    public static class PageBean extends BaseBean {
        /**
         * Rows over all pages.
         */
        private int totalCount;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }

    /**
     * One income or expense row; all five fields are Strings, kept exactly as set.
     */
    public static class IncomeAndExpensesDetailListBean extends BaseBean {
        /**
         * Creation time already as text; no date parsing happens here.
         */
        private String createTimeStr;
        /**
         * Why the amount changed; shown in a dialog when not empty.
         */
        private String reason;
        private String typeName;
        /**
         * The amount as shown, sign included, e.g. "+200.00".
         */
        private String showMoney;
        /**
         * Balance after this row, a plain number such as "1200.5".
         */
        private String balance;

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getShowMoney() {
            return showMoney;
        }

        public void setShowMoney(String showMoney) {
            this.showMoney = showMoney;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
