/*
 * Mirrors the index list response handled in IndexModel. A code and message envelope wraps a data
 * block that holds one paged list of commodities plus five lists of filter options: brand, sort,
 * style, rent time and purpose. Every class is a plain holder with a setter and a getter per field
 * and no logic, so values stay exactly as they were set. The nested classes are static, so each
 * can be created on its own without an enclosing instance.
 */
package com.sylevo.teacher.mobileapi.indexbeans;

import com.sylevo.teacher.mobileapi.beans.BaseBean;

import java.util.List;

/**
 * Top-level envelope; code is kept as a String, so callers must compare it as text rather than as
 * a number, and data stays null until it is set.
 */
public class PianoListBean extends BaseBean {
    private String code;
    private String message;
    private DataEntity data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Payload of the envelope: info carries the paged results, and each of the other five fields
     * is an independent list of options; no list is created here, so each stays null until set.
     */
    public static class DataEntity {
        private InfoEntity info;
        private List<BrandEntity> brand;
        private List<SortEntity> sort;
        private List<StyleEntity> style;
        /**
         * rentTime is a list even though each RentTimeEntity already holds both a short group and
         * a long group.
         */
        private List<RentTimeEntity> rentTime;
        private List<PurposeEntity> purpose;

        public void setInfo(InfoEntity info) {
            this.info = info;
        }

        public void setRentTime(List<RentTimeEntity> rentTime) {
            this.rentTime = rentTime;
        }

        public void setSort(List<SortEntity> sort) {
            this.sort = sort;
        }

        public void setStyle(List<StyleEntity> style) {
            this.style = style;
        }

        public void setBrand(List<BrandEntity> brand) {
            this.brand = brand;
        }

        public void setPurpose(List<PurposeEntity> purpose) {
            this.purpose = purpose;
        }

        public InfoEntity getInfo() {
            return info;
        }

        /**
         * Getters hand back the stored List itself rather than a copy, so a caller that modifies
         * it changes the bean's contents.
         */
        public List<RentTimeEntity> getRentTime() {
            return rentTime;
        }

        public List<SortEntity> getSort() {
            return sort;
        }

        public List<StyleEntity> getStyle() {
            return style;
        }

        public List<BrandEntity> getBrand() {
            return brand;
        }

        public List<PurposeEntity> getPurpose() {
            return purpose;
        }

        /**
         * Paging block for the commodity list; the six int counters are stored as given, and
         * nothing here checks them against each other or against the size of list.
         */
        public static class InfoEntity {
            private int totalCount;
            private int currentPage;
            private int totalPage;
            private int startRow;
            private int endRow;
            private int pageNum;
            /**
             * Items of the current page; stays null until set, so callers iterating it should
             * handle both the null case and the empty case.
             */
            private List<ListEntity> list;

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public void setCurrentPage(int currentPage) {
                this.currentPage = currentPage;
            }

            public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
            }

            public void setStartRow(int startRow) {
                this.startRow = startRow;
            }

            public void setEndRow(int endRow) {
                this.endRow = endRow;
            }

            public void setPageNum(int pageNum) {
                this.pageNum = pageNum;
            }

            public void setList(List<ListEntity> list) {
                this.list = list;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public int getCurrentPage() {
                return currentPage;
            }

            public int getTotalPage() {
                return totalPage;
            }

            public int getStartRow() {
                return startRow;
            }

            public int getEndRow() {
                return endRow;
            }

            public int getPageNum() {
                return pageNum;
            }

            public List<ListEntity> getList() {
                return list;
            }

            /**
             * One commodity entry; showImageUrl is a list, so an entry can carry several image
             * URLs, or none if the list is empty or null.
             */
            public static class ListEntity {
                private int commodityId;
                private String commodityName;
                private String subCommodityName;
                private List<String> showImageUrl;
                /**
                 * rentPrize and price are separate int fields; no conversion or relation between
                 * them is computed here, and an unset value reads as 0.
                 */
                private int rentPrize;
                private int price;
                private int commentCount;

                public void setRentPrize(int rentPrize) {
                    this.rentPrize = rentPrize;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public void setCommodityName(String commodityName) {
                    this.commodityName = commodityName;
                }

                public void setCommentCount(int commentCount) {
                    this.commentCount = commentCount;
                }

                public void setCommodityId(int commodityId) {
                    this.commodityId = commodityId;
                }

                public void setSubCommodityName(String subCommodityName) {
                    this.subCommodityName = subCommodityName;
                }

                public void setShowImageUrl(List<String> showImageUrl) {
                    this.showImageUrl = showImageUrl;
                }

                public int getRentPrize() {
                    return rentPrize;
                }

                public int getPrice() {
                    return price;
                }

                public String getCommodityName() {
                    return commodityName;
                }

                public int getCommentCount() {
                    return commentCount;
                }

                public int getCommodityId() {
                    return commodityId;
                }

                public String getSubCommodityName() {
                    return subCommodityName;
                }

                /**
                 * Returns the stored list reference, which is null if no URLs were set.
                 */
                public List<String> getShowImageUrl() {
                    return showImageUrl;
                }
            }
        }

        /**
         * Rent time options in two groups, each an int value beside a list of strings; the class
         * does not tie a list's contents to its int.
         */
        public static class RentTimeEntity {
            private int rentShortTime;
            private int rentLongTime;
            private List<String> rentShortList;
            private List<String> rentLongList;

            public void setRentShortTime(int rentShortTime) {
                this.rentShortTime = rentShortTime;
            }

            public void setRentLongTime(int rentLongTime) {
                this.rentLongTime = rentLongTime;
            }

            public void setRentShortList(List<String> rentShortList) {
                this.rentShortList = rentShortList;
            }

            public void setRentLongList(List<String> rentLongList) {
                this.rentLongList = rentLongList;
            }

            public int getRentShortTime() {
                return rentShortTime;
            }

            public int getRentLongTime() {
                return rentLongTime;
            }

            public List<String> getRentShortList() {
                return rentShortList;
            }

            public List<String> getRentLongList() {
                return rentLongList;
            }
        }

        /**
         * Sort option: a name plus an id kept as a String.
         */
        public static class SortEntity {
            private String name;
            private String sortId;

            public void setName(String name) {
                this.name = name;
            }

            public void setSortId(String sortId) {
                this.sortId = sortId;
            }

            public String getName() {
                return name;
            }

            public String getSortId() {
                return sortId;
            }
        }

        /**
         * Style option with the same shape as SortEntity: a name and a String id.
         */
        public static class StyleEntity {
            private String name;
            private String styleId;

            public void setStyleId(String styleId) {
                this.styleId = styleId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getStyleId() {
                return styleId;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * Brand option; unlike the other option types its id is an int, so an unset id reads as 0
         * rather than null.
         */
        public static class BrandEntity {
            private String name;
            private int brandId;

            public void setName(String name) {
                this.name = name;
            }

            public void setBrandId(int brandId) {
                this.brandId = brandId;
            }

            public String getName() {
                return name;
            }

            public int getBrandId() {
                return brandId;
            }
        }

        /**
         * Purpose option: a name with a String id called purposesId.
         */
        public static class PurposeEntity {
            private String name;
            private String purposesId;

            public void setPurposesId(String purposesId) {
                this.purposesId = purposesId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPurposesId() {
                return purposesId;
            }

            public String getName() {
                return name;
            }
        }
    }
}
