/*
 * Groups income and pay trade options, where each option has an id, a name and an opt flag that
 * marks it as chosen. Income and Pay have identical fields but are separate non-static inner
 * types. One cannot be passed where the other is expected, and each needs a TradeData instance to
 * be created.
 */
package com.cytalor.wallet.bean;

import java.util.List;

public class TradeData {
    public List<Income> income;
    public List<Pay> pay;

    public List<Income> getIncome() {
        return income;
    }

    public List<Pay> getPay() {
        return pay;
    }

    public void setIncome(List<Income> income) {
        this.income = income;
    }

    public void setPay(List<Pay> pay) {
        this.pay = pay;
    }

    public class Income{
        public String id;
        public String name;
        /**
         * opt is a primitive boolean, so an option stays unchosen until setOpt(true) is called.
         */
        public boolean opt;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isOpt() {
            return opt;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpt(boolean opt) {
            this.opt = opt;
        }
    }
    public class Pay {
        public String id;
        public String name;
        /**
         * Pay's opt works the same way: it defaults to false and is independent of any Income
         * option.
         */
        public boolean opt;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isOpt() {
            return opt;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpt(boolean opt) {
            this.opt = opt;
        }
    }
}
