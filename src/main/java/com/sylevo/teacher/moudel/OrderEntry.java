/*
 * Holds an order's commodity name and integer order type, either given together to the
 * two-argument constructor or left at null and 0 by the no-argument one and filled later through
 * the setters.
 */
package com.sylevo.teacher.moudel;

public class OrderEntry {

    public OrderEntry() {
    }

    public OrderEntry(String commodityName, int orderType) {
        this.commodityName = commodityName;
        this.orderType = orderType;
    }

    private String commodityName;
    private int orderType;

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
