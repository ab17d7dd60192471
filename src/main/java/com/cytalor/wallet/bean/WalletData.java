/*
 * Holds a wallet summary: the amount, a list of WalletFlow records that NewRunningAdapter renders,
 * the income and withdrawal totals in Sum, and a withdrawal status.
 */
package com.cytalor.wallet.bean;

import java.util.List;

public class WalletData {
    public String amount;
    public List<WalletFlow> list;
    public Sum sum;
    public String withdrawal_status;



    public String getAmount() {
        return amount;
    }

    /**
     * Returns the stored list as it is, or null when it is unset.
     */
    public List<WalletFlow> getList() {
        return list;
    }

    public Sum getSum() {
        return sum;
    }

    public String getWithdrawal_status() {
        return withdrawal_status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setList(List<WalletFlow> list) {
        this.list = list;
    }

    public void setSum(Sum sum) {
        this.sum = sum;
    }

    public void setWithdrawal_status(String withdrawal_status) {
        this.withdrawal_status = withdrawal_status;
    }

    /**
     * The totals are strings, so comparing or adding them requires parsing first. This Sum is a
     * different type from WalletDetail.Sum, even though the fields match.
     */
    public class Sum {
        public String income_amount;
        public String withdrawal_amount;

        public String getIncome_amount() {
            return income_amount;
        }

        public String getWithdrawal_amount() {
            return withdrawal_amount;
        }

        public void setIncome_amount(String income_amount) {
            this.income_amount = income_amount;
        }

        public void setWithdrawal_amount(String withdrawal_amount) {
            this.withdrawal_amount = withdrawal_amount;
        }
    }
}
