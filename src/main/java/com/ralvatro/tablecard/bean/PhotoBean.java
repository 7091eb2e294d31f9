/*
 * Pairs an image source string with an integer order number. Both are bound by field name and
 * exposed through plain accessors, with no parcelling.
 */
package com.ralvatro.tablecard.bean;

public class PhotoBean  {
    /**
     * ImageSrc:
     * OrderNo: 3
     */
    private String ImageSrc;
    /**
     * Only an int is stored. Nothing in this class sorts by it or checks it for duplicates.
     */
    private int OrderNo;
    public String getImageSrc() {
        return ImageSrc;
    }

    public void setImageSrc(String imageSrc) {
        ImageSrc = imageSrc;
    }

    public int getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(int orderNo) {
        OrderNo = orderNo;
    }
}
