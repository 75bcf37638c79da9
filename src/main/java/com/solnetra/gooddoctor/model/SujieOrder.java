/*
 * Holds one housekeeping order as plain fields with getters and setters and no parsing or checks
 * of its own.
 */
package com.solnetra.gooddoctor.model;

/**
 * A housekeeping order. status: 0 unpaid, 1 paid, 2 booked, 3 cancelled, 4 refunded,
 * 5 refund requested.
 */
public class SujieOrder extends Base {
    private String id;
    /**
     * orderNo is a separate value from id: it is the order number that Ddsj/addOrder returns
     * through SujieOrderId.
     */
    private String orderNo;
    private String name;
    private String category;
    private String phone;
    /**
     * amount stays text exactly as received, and nothing here turns it into a number.
     */
    private String amount;
    /**
     * A value outside 0 to 5 is stored as is, and a status the JSON leaves out reads as 0, the
     * unpaid code.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
