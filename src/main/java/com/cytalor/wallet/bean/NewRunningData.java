/*
 * Carries the two filter lists for wallet running records: income types as IncomeData, shown by
 * IncomeAdapter, and pay types as PayTypeData, shown by PayTypeAdapter. Both getters return null
 * when unset.
 */
package com.cytalor.wallet.bean;

import java.util.List;

public class NewRunningData {
    /**
     * 流水收入类型
     */
    public List<IncomeData> income;
    /**
     * 流水支出类型
     */
    public List<PayTypeData> pay;

    public List<IncomeData> getIncome() {
        return income;
    }

    public List<PayTypeData> getPay() {
        return pay;
    }

    public void setIncome(List<IncomeData> income) {
        this.income = income;
    }

    public void setPay(List<PayTypeData> pay) {
        this.pay = pay;
    }
}
