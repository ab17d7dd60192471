/*
 * Holds the detail payload of one wallet record: an amount, a list of titled Details rows, a Money
 * block with a Union breakdown, and a withdrawal status. Details rows feed NewDetailsAdapter and
 * Union rows feed PayUnionAdapter. Details, Money and Union are non-static inner classes, so
 * creating one in code needs an enclosing instance, as in outer.new Details(), and a Union needs a
 * Money instance.
 */
package com.cytalor.wallet.bean;

import java.util.ArrayList;
import java.util.List;

public class NewDetailsData {
    /**
     * 金额
     */
    public String amount;
    /**
     * 说明列表
     */
    public List<Details> list;

    /**
     * 金额
     */
    public Money money;
    /**
     * 提现状态
     */
    public String withdrawal_status;

    public String getAmount() {
        return amount;
    }

    public List<Details> getList() {
        // This getter never returns null. An unset list yields a fresh empty ArrayList that is not
        // stored, so items added to it are lost; call setList to keep a list.
        return list == null ? new ArrayList<>()  : list;
    }

    /**
     * Unlike getList, this getter and the remaining ones return null when their field is unset.
     */
    public Money getMoney() {
        return money;
    }

    public String getWithdrawal_status() {
        return withdrawal_status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setList(List<Details> list) {
        this.list = list;
    }

    public void setMoney(Money money) {
        this.money = money;
    }

    public void setWithdrawal_status(String withdrawal_status) {
        this.withdrawal_status = withdrawal_status;
    }

    /**
     * Each row is a title and content pair. NewDetailsAdapter reads both and needs a non-null
     * title.
     */
    public class Details{
        public String title;
        public String content;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
    public class Money{
        public String num;
        public String total;
        /**
         * getUnion returns the stored list as it is, or null when it is unset.
         */
        public List<Union>union;

        public String getNum() {
            return num;
        }

        public String getTotal() {
            return total;
        }

        public List<Union> getUnion() {
            return union;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setUnion(List<Union> union) {
            this.union = union;
        }

        /**
         * id is a boxed Long, so it can be null, and unboxing it to a long would then throw
         * NullPointerException.
         */
        public class Union{
            public String describe;
            public Long id;
            public String money;
            public String waybill_sn;

            public String getDescribe() {
                return describe;
            }

            public Long getId() {
                return id;
            }

            public String getMoney() {
                return money;
            }

            public String getWaybill_sn() {
                return waybill_sn;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public void setId(Long id) {
                this.id = id;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public void setWaybill_sn(String waybill_sn) {
                this.waybill_sn = waybill_sn;
            }
        }
    }
}
