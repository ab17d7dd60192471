/*
 * Holds a set of wallet detail records as ListData rows, together with their income and withdrawal
 * totals in Sum. Every value is a string, including amount, id and type, so numeric checks and
 * type comparisons work on text. Sum and ListData are non-static inner classes and need a
 * WalletDetail instance to be created.
 */
package com.cytalor.wallet.bean;

import java.util.List;

public class WalletDetail {

    public List<ListData> list;
    public Sum sum;

    /**
     * Returns the stored list as it is, or null when it is unset.
     */
    public List<ListData> getList() {
        return list;
    }

    public Sum getSum() {
        return sum;
    }

    public void setList(List<ListData> list) {
        this.list = list;
    }

    public void setSum(Sum sum) {
        this.sum = sum;
    }

    /**
     * This is separate from WalletData.Sum even though its two fields match, so the two cannot be
     * assigned to each other.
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

    /**
     * ListData has the field names that NewRunningAdapter reads from WalletFlow, plus id, number
     * and waybill_sn. It is still a distinct type and cannot be passed to that adapter.
     */
    public class ListData {

        /**
         * amount is kept as text. A caller that colours by sign, as NewRunningAdapter does, must
         * parse it first; for example, "-3.00" parses to -3.0 and falls in the zero-or-below case.
         */
        public String amount;
        public String describe;
        public String id;
        public String number;
        public String order_detail;
        public String time;
        /**
         * type is a code held as a string, so compare it with equals, as in "1".equals(type),
         * which also copes with null.
         */
        public String type;
        public String waybill_sn;
        public String withdrawal_status;

        public String getAmount() {
            return amount;
        }

        public String getDescribe() {
            return describe;
        }

        public String getId() {
            return id;
        }

        public String getNumber() {
            return number;
        }

        public String getOrder_detail() {
            return order_detail;
        }

        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }

        public String getWaybill_sn() {
            return waybill_sn;
        }

        public String getWithdrawal_status() {
            return withdrawal_status;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setOrder_detail(String order_detail) {
            this.order_detail = order_detail;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWaybill_sn(String waybill_sn) {
            this.waybill_sn = waybill_sn;
        }

        public void setWithdrawal_status(String withdrawal_status) {
            this.withdrawal_status = withdrawal_status;
        }
    }
}
