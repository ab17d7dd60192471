/*
 * Persists a withdrawal record through LitePal: a list of order strings with a time, a bank id and
 * a card name. LitePalSupport supplies the save and query calls, and the accessors read and write
 * the public fields.
 */
package com.cytalor.common.bean.litepal;

import java.util.ArrayList;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class WithDrawOrderBean extends LitePalSupport {

    public List<String> orders = new ArrayList<>();


    public long time;
    /**
     * Declared unique, so the table holds at most one row per bank id.
     */
    @Column(unique = true, defaultValue = "unknown")
    public String bank_id;
    public String card_name;

    public String getBank_id() {
        return bank_id;
    }

    public String getCard_name() {
        return card_name;
    }

    public List<String> getOrders() {
        return orders;
    }

    public long getTime() {
        return time;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public void setOrders(List<String> orders) {
        this.orders = orders;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
