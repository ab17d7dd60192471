/*
 * Holds one order row's company name, selection flag, type and money as a Serializable value, so
 * it can be placed in an Intent or Bundle as a Serializable extra.
 */
package com.cytalor.wallet.bean;

import java.io.Serializable;

public class OrderListData  implements Serializable {

    public String companyName;
    public boolean isSelect;

    public String type;
    public String money;

    public OrderListData(String companyName, boolean isSelect, String type ,String money) {
        this.companyName = companyName;
        this.isSelect = isSelect;
        this.type = type;
        this.money = money;
    }


    /**
     * The no-argument constructor leaves all strings null and isSelect false, so values must then
     * come from the setters.
     */
    public OrderListData() {
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getMoney() {
        return money;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setType(String type) {
        this.type = type;
    }
}
