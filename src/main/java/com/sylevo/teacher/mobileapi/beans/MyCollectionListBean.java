/*
 * Holds one page of a collection list: paging values plus entries with title, counts, fee amounts,
 * image URL, brand name and an item id. Paging values mix types: totalPage is an int, while
 * totalCount, currentPage and pageNum are strings, so callers must convert before doing page
 * arithmetic. Members are plain accessors with no checks.
 */
package com.sylevo.teacher.mobileapi.beans;

import java.util.List;

/**
 * 我的收藏列表实体
 */
public class MyCollectionListBean extends BaseBean {

    /**
     * Nothing here checks that the totals agree. For example, totalCount "25" with pageNum "10"
     * implies 3 pages, but totalPage holds only what was set.
     */
    private String totalCount;
    /// 当前页码
    private String currentPage;
    private int totalPage;
    /// 每页显示的数量
    private String pageNum;
    /**
     * Null until set. The entries are ListEntity, which is not Serializable, so serializing this
     * bean through BaseBean fails once the list holds any entry.
     */
    private List<ListEntity> list;

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public String getPageNum() {
        return pageNum;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Counts and money amounts are ints that read 0 when unset and cannot hold fractions.
     * commodity_id keeps its snake-case name, which is the key a name-based JSON mapper would look
     * for.
     */
    public static class ListEntity {

        /// 收藏记录id
        private int id;
        private String title;
        /// 已经报名的人数
        private int rentCount;
        /// 课程热度
        private int count;
        /// 课程学费
        private int deposit;
        /// 课程缩略图url
        private String imageUrl;
        /// 学费定金金额
        private int rent;
        /// 学费支付类型
        private int rentType;
        /// 品牌名称
        private String brandName;
        /// 商品ID
        private int commodity_id;


        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setRentCount(int rentCount) {
            this.rentCount = rentCount;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setRent(int rent) {
            this.rent = rent;
        }

        public void setRentType(int rentType) {
            this.rentType = rentType;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setCommodity_id(int commodity_id) {
            this.commodity_id = commodity_id;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getRentCount() {
            return rentCount;
        }

        public int getCount() {
            return count;
        }

        public int getDeposit() {
            return deposit;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getRent() {
            return rent;
        }

        public int getRentType() {
            return rentType;
        }

        public String getBrandName() {
            return brandName;
        }

        public int getCommodity_id() {
            return commodity_id;
        }
    }
}
