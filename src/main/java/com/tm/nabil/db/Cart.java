/*
 * A plain holder for one cart row, with getters and setters only. The price is kept as text while
 * the quantity is an int, so a line total needs the price parsed first; for example, "2.50" with
 * quantity 3 gives 7.5.
 */
package com.tm.nabil.db;

/**
 * One cart row: the product, its unit price, the chosen quantity, name and picture.
 */
public class Cart {

    private int productID;
    /**
     * Unit price as text, not a number.
     */
    private String productPrice;
    private int productQuantity;
    private String productName;
    private String productImg;

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public int getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(int productQuantity) {
        this.productQuantity = productQuantity;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }
}
