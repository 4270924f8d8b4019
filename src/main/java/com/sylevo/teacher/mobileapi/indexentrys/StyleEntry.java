/*
 * Maps a JSON object keyed "0" to "4" onto five named strings. Each field reads the key in its
 * annotation and has a getter and a setter.
 */
package com.sylevo.teacher.mobileapi.indexentrys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sylevo.teacher.mobileapi.entry.BaseEntry;

public class StyleEntry extends BaseEntry {

    /**
     * The key order here is the order of the keys "0" to "4": synthesize, sales, price,
     * commentnum, then newProduct.
     */
    @Expose
    @SerializedName("0")
    private String synthesize;

    @Expose
    @SerializedName("1")
    private String sales;

    @Expose
    @SerializedName("2")
    private String price;

    @Expose
    @SerializedName("3")
    private String commentnum;

    /**
     * Any key beyond "4" in the JSON has no field and is ignored when parsing.
     */
    @Expose
    @SerializedName("4")
    private String newProduct;

    public String getSynthesize() {
        return synthesize;
    }

    public void setSynthesize(String synthesize) {
        this.synthesize = synthesize;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getNewProduct() {
        return newProduct;
    }

    public void setNewProduct(String newProduct) {
        this.newProduct = newProduct;
    }
}
