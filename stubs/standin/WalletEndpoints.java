// Stand-in for the app's backend server: the wallet (balance, flow, bank cards, withdraw, recharge, pay password).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each user's wallet lives in User.extra["wallet"]: balance, withdrawing, pay password, flow
 * entries, bank cards and freight waybills waiting to be withdrawn (a new wallet starts with the
 * freight of three waybills from two companies). Banks come from the seed data.
 */
public final class WalletEndpoints {
    /** Monthly, yearly and single-time quotas of every card (yuan). */
    static final String MONTH_PEOPLE_QUOTA = "50000", MONTH_CARD_QUOTA = "30000", YEAR_QUOTA = "500000", SINGLE_QUOTA = "20000";
    static final int PAGE_SIZE = 10;
    /** Flow types: income 1 运费收入, 2 充值; pay 3 提现. */
    static final String[][] INCOME_TYPES = {{"1", "运费收入"}, {"2", "充值"}};
    static final String[][] PAY_TYPES = {{"3", "提现"}};

    private WalletEndpoints() {
    }

    /** One user's wallet. */
    public static final class Wallet {
        public BigDecimal balance = BigDecimal.ZERO;
        public BigDecimal withdrawing = BigDecimal.ZERO;
        public String payPassword;
        public final List<Map<String, Object>> flows = new ArrayList<>();
        public final List<Map<String, Object>> cards = new ArrayList<>();
        public final List<Map<String, Object>> waybills = new ArrayList<>();
        /** Set once the old password, an SMS code or a passed face is checked: allows setting the pay password without the old one. */
        boolean resetAllowed;
    }

    public static void register(StandInServer s) {
        s.route("walletIndex", true, WalletEndpoints::walletIndex);
        s.route("wallet/new_log_list", true, WalletEndpoints::logList);
        s.route("wallet/pay_type", true, c -> payTypes());
        s.route("wallet/new_log_detail", true, WalletEndpoints::logDetail);
        s.route("bankcarIndexV2", true, WalletEndpoints::cardsV2);
        s.route("bankcarIndexNew", true, WalletEndpoints::cardsNew);
        s.route("deleteBankcard", true, WalletEndpoints::deleteCard);
        s.route("tms/app/bankName", true, WalletEndpoints::bankName);
        s.route("openingBank", true, WalletEndpoints::openingBanks);
        s.route("addBankcard", true, WalletEndpoints::addCard);
        s.route("openInternetBankAccount", true, WalletEndpoints::openInternetBank);
        s.route("wallet/wl_company_selector", true, WalletEndpoints::companies);
        s.route("wallet/getWaybillListByCompany", true, WalletEndpoints::waybills);
        s.route("purseMoneyV2", true, WalletEndpoints::withdraw);
        s.route("paymentLogic", true, WalletEndpoints::paymentLogic);
        s.route("wallet/checkPassword", true, WalletEndpoints::checkPassword);
        s.route("setPasswordNew", true, WalletEndpoints::setPassword);
        s.route("wallet/sendMsgCode", true, WalletEndpoints::sendMsgCode);
        s.route("wallet/checkSms", true, WalletEndpoints::checkSms);
        s.route("wallet/checkAuth", true, WalletEndpoints::checkAuth);
    }

    /** The user's wallet, made on first use with three freight waybills (two companies) paid in. */
    public static Wallet wallet(State state, User u) {
        Wallet w = (Wallet) u.extra.get("wallet");
        if (w != null) return w;
        w = new Wallet();
        u.extra.put("wallet", w);
        String[][] seed = {{"1001", "顺达物流有限公司", "800.00", "上海-南京 钢材"}, {"1001", "顺达物流有限公司", "350.50", "上海-杭州 建材"},
                {"1002", "远航供应链有限公司", "1200.00", "苏州-合肥 家电"}};
        for (String[] s : seed) {
            Map<String, Object> wb = new LinkedHashMap<>();
            wb.put("id", String.valueOf(state.nextId()));
            wb.put("waybill_sn", "YD" + wb.get("id"));
            wb.put("company_id", s[0]);
            wb.put("company", s[1]);
            wb.put("money", s[2]);
            wb.put("describe", s[3]);
            wb.put("withdrawn", false);
            w.waybills.add(wb);
            addFlow(state, w, "1", new BigDecimal(s[2]), (String) wb.get("waybill_sn"), s[1] + " 运费", null);
        }
        return w;
    }

    private static Map<String, Object> addFlow(State state, Wallet w, String type, BigDecimal amount, String waybillSn, String describe, String withdrawalStatus) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", String.valueOf(state.nextId()));
        f.put("type", type);
        f.put("amount", money(amount));
        f.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        f.put("number", "LS" + f.get("id"));
        f.put("waybill_sn", waybillSn);
        f.put("describe", describe);
        f.put("withdrawal_status", withdrawalStatus);
        f.put("order_detail", describe);
        w.flows.add(0, f);
        if (!"3".equals(type)) w.balance = w.balance.add(amount);
        return f;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static Object walletIndex(Call c) throws ApiError {
        User u = c.requireUser();
        Wallet w = wallet(c.state(), u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", String.valueOf(u.id));
        m.put("balance", money(w.balance));
        m.put("freeze", "0.00");
        m.put("out", money(w.withdrawing));
        m.put("password", w.payPassword == null ? 2 : 1);
        m.put("total_money", money(w.balance.add(w.withdrawing)));
        m.put("bond", "0.00");
        m.put("type", w.cards.isEmpty() ? 2 : 1);
        return m;
    }

    /** type: "0" (all) or a comma list of flow types; page from 1; time yyyy-MM. */
    static Object logList(Call c) throws ApiError {
        Wallet w = wallet(c.state(), c.requireUser());
        String type = c.str("type", "0");
        List<String> types = new ArrayList<>();
        for (String t : type.split(",")) if (!t.trim().isEmpty() && !"0".equals(t.trim())) types.add(t.trim());
        String month = c.str("time", "");
        int page = Math.max(1, c.intOr("page", 1));
        List<Map<String, Object>> hits = new ArrayList<>();
        BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
        for (Map<String, Object> f : w.flows) {
            if (!types.isEmpty() && !types.contains(f.get("type"))) continue;
            if (!month.isEmpty() && !((String) f.get("time")).startsWith(month)) continue;
            hits.add(f);
            if ("3".equals(f.get("type"))) out = out.add(new BigDecimal((String) f.get("amount")));
            else in = in.add(new BigDecimal((String) f.get("amount")));
        }
        int from = Math.min(hits.size(), (page - 1) * PAGE_SIZE);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", money(w.balance));
        m.put("list", new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + PAGE_SIZE))));
        Map<String, Object> sum = new LinkedHashMap<>();
        sum.put("income_amount", money(in));
        sum.put("withdrawal_amount", money(out));
        m.put("sum", sum);
        return m;
    }

    static Object payTypes() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("income", typeList(INCOME_TYPES));
        m.put("pay", typeList(PAY_TYPES));
        return m;
    }

    private static List<Map<String, Object>> typeList(String[][] types) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (String[] t : types) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", t[0]);
            m.put("name", t[1]);
            l.add(m);
        }
        return l;
    }

    /** id of a flow entry → its lines and the waybills it pays or withdraws. */
    static Object logDetail(Call c) throws ApiError {
        Wallet w = wallet(c.state(), c.requireUser());
        String id = c.require("id");
        Map<String, Object> f = null;
        for (Map<String, Object> x : w.flows) if (id.equals(x.get("id"))) f = x;
        if (f == null) throw new ApiError("记录不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", ("3".equals(f.get("type")) ? "-" : "+") + f.get("amount"));
        m.put("withdrawal_status", f.get("withdrawal_status"));
        List<Map<String, Object>> lines = new ArrayList<>();
        lines.add(line("交易类型", typeName((String) f.get("type"))));
        lines.add(line("交易时间", f.get("time")));
        lines.add(line("流水号", f.get("number")));
        lines.add(line("备注", f.get("describe")));
        m.put("list", lines);
        List<Map<String, Object>> union = new ArrayList<>();
        String sns = f.get("waybill_sn") == null ? "" : (String) f.get("waybill_sn");
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> wb : w.waybills) {
            if (!("," + sns + ",").contains("," + wb.get("waybill_sn") + ",")) continue;
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("id", Long.parseLong((String) wb.get("id")));
            u.put("waybill_sn", wb.get("waybill_sn"));
            u.put("money", wb.get("money"));
            u.put("describe", wb.get("describe"));
            union.add(u);
            total = total.add(new BigDecimal((String) wb.get("money")));
        }
        Map<String, Object> sumRow = new LinkedHashMap<>();
        sumRow.put("describe", "合计");
        sumRow.put("money", money(total));
        sumRow.put("waybill_sn", "共" + union.size() + "单");
        union.add(sumRow);
        Map<String, Object> money = new LinkedHashMap<>();
        money.put("num", String.valueOf(union.size() - 1));
        money.put("total", money(total));
        money.put("union", union);
        m.put("money", money);
        return m;
    }

    private static String typeName(String type) {
        for (String[] t : INCOME_TYPES) if (t[0].equals(type)) return t[1];
        for (String[] t : PAY_TYPES) if (t[0].equals(type)) return t[1];
        return "其他";
    }

    private static Map<String, Object> line(String title, Object content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("content", content == null ? "" : String.valueOf(content));
        return m;
    }

    /** The user's cards (BankCard), page from 1. */
    static Object cardsV2(Call c) throws ApiError {
        Wallet w = wallet(c.state(), c.requireUser());
        int page = Math.max(1, c.intOr("page", 1));
        List<Map<String, Object>> l = new ArrayList<>();
        int from = (page - 1) * PAGE_SIZE;
        for (int i = from; i < Math.min(w.cards.size(), from + PAGE_SIZE); i++) {
            Map<String, Object> card = new LinkedHashMap<>(w.cards.get(i));
            card.put("monthPeopleQuota", MONTH_PEOPLE_QUOTA);
            card.put("monthCardQuota", monthCardLeft(w, card));
            card.put("yearQuota", YEAR_QUOTA);
            card.put("singleTimeQuota", SINGLE_QUOTA);
            card.put("cardAmount", money(new BigDecimal(MONTH_CARD_QUOTA)));
            l.add(card);
        }
        return l;
    }

    /** What the card may still take this month. */
    private static String monthCardLeft(Wallet w, Map<String, Object> card) {
        BigDecimal used = BigDecimal.ZERO;
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        for (Map<String, Object> f : w.flows) {
            if ("3".equals(f.get("type")) && card.get("aid").equals(f.get("card_aid")) && ((String) f.get("time")).startsWith(month)) {
                used = used.add(new BigDecimal((String) f.get("amount")));
            }
        }
        return money(new BigDecimal(MONTH_CARD_QUOTA).subtract(used).max(BigDecimal.ZERO));
    }

    /** The user's cards for verifying identity (MyBankCard). */
    static Object cardsNew(Call c) throws ApiError {
        Wallet w = wallet(c.state(), c.requireUser());
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> card : w.cards) {
            Map<String, Object> m = new LinkedHashMap<>(card);
            m.put("cardAmount", money(new BigDecimal(MONTH_CARD_QUOTA)));
            l.add(m);
        }
        return l;
    }

    /** bank_id = the card's aid. */
    static Object deleteCard(Call c) throws ApiError {
        Wallet w = wallet(c.state(), c.requireUser());
        String aid = c.require("bank_id", "请选择银行卡");
        if (!w.cards.removeIf(card -> aid.equals(card.get("aid")))) throw new ApiError("银行卡不存在");
        c.msg("删除成功");
        return null;
    }

    /** Card number → bank (seed banks; the bank is chosen from the number's first six digits). */
    static Object bankName(Call c) throws ApiError {
        c.requireUser();
        String number = c.require("number", "请输入银行卡号").replace(" ", "");
        if (!number.matches("\\d{16,19}")) throw new ApiError("银行卡号格式错误");
        JsonObject bank = bankForNumber(c.seed(), number);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tel", "95500");
        m.put("bankName", bank.get("name").getAsString());
        m.put("cardType", "借记卡");
        m.put("url", "");
        m.put("ret_code", 0);
        m.put("area", "");
        m.put("brand", bank.get("name").getAsString() + "借记卡");
        m.put("cardNum", number);
        m.put("simpleCode", bank.get("code").getAsString());
        return m;
    }

    static JsonObject bankForNumber(Seed seed, String number) {
        int n = seed.banks().size();
        int bin = Integer.parseInt(number.substring(0, 6));
        return seed.banks().get(bin % n).getAsJsonObject();
    }

    /** The seed banks as BankCard rows (bank_id, bank_name, bank_code), page from 1. */
    static Object openingBanks(Call c) throws ApiError {
        c.requireUser();
        int page = Math.max(1, c.intOr("page", 1));
        List<Map<String, Object>> l = new ArrayList<>();
        int i = 0;
        for (JsonElement e : c.seed().banks()) {
            i++;
            if (i <= (page - 1) * 20 || i > page * 20) continue;
            JsonObject b = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("bank_id", String.valueOf(i));
            m.put("bank_name", b.get("name").getAsString());
            m.put("bank_code", b.get("code").getAsString());
            m.put("bank_img", "");
            m.put("allow", 1);
            m.put("open_status", 0);
            l.add(m);
        }
        return l;
    }

    /**
     * card_name, id_card, phone, number, bank_id or api_name, relationship → the card. is_self is
     * -1 when the holder is not the user (and no relationship is given); open_status -1 asks for
     * the bank wallet to be opened.
     */
    static Object addCard(Call c) throws ApiError {
        User u = c.requireUser();
        Wallet w = wallet(c.state(), u);
        String name = c.require("card_name", "请输入持卡人姓名");
        String idCard = c.require("id_card", "请输入身份证号");
        String phone = c.require("phone", "请输入手机号");
        String number = c.require("number", "请输入银行卡号").replace(" ", "");
        if (!phone.matches("1\\d{10}")) throw new ApiError("手机号格式错误");
        if (!number.matches("\\d{16,19}")) throw new ApiError("银行卡号格式错误");
        if (!idCard.matches("\\d{17}[\\dXx]")) throw new ApiError("身份证号格式错误");
        for (Map<String, Object> card : w.cards) if (number.equals(card.get("number"))) throw new ApiError("该银行卡已绑定");
        String bankName = c.str("api_name");
        String bankCode = "";
        if (c.has("bank_id")) {
            int idx = c.intOr("bank_id", 0);
            if (idx < 1 || idx > c.seed().banks().size()) throw new ApiError("开户银行不存在");
            JsonObject b = c.seed().banks().get(idx - 1).getAsJsonObject();
            bankName = b.get("name").getAsString();
            bankCode = b.get("code").getAsString();
        } else if (bankName == null || bankName.isEmpty()) {
            throw new ApiError("请选择开户银行");
        } else {
            bankCode = bankForNumber(c.seed(), number).get("code").getAsString();
        }
        boolean self = u.realName == null || u.realName.equals(name);
        if (!self && c.intOr("relationship", 0) == 0) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", null);
            r.put("is_self", -1);
            r.put("open_status", 0);
            return r;
        }
        Map<String, Object> card = new LinkedHashMap<>();
        String aid = String.valueOf(c.state().nextId());
        card.put("aid", aid);
        card.put("bank_id", aid);
        card.put("bank_name", bankName);
        card.put("bank_code", bankCode);
        card.put("bank_img", "");
        card.put("number", number);
        card.put("card_name", name);
        card.put("id_card", idCard);
        card.put("phone", phone);
        card.put("allow", 1);
        card.put("open_status", u.userType == 3 ? 1 : -1);
        w.cards.add(card);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", aid);
        r.put("is_self", self ? 1 : 0);
        r.put("open_status", card.get("open_status"));
        c.msg("绑定成功");
        return r;
    }

    /** id = the card's aid, front_img, back_img → the card's bank wallet is open. */
    static Object openInternetBank(Call c) throws ApiError {
        Wallet w = wallet(c.state(), c.requireUser());
        String id = c.require("id", "请选择银行卡");
        c.require("front_img", "请上传身份证正面照片");
        c.require("back_img", "请上传身份证反面照片");
        for (Map<String, Object> card : w.cards) {
            if (id.equals(card.get("aid"))) {
                card.put("open_status", 1);
                c.msg("开通成功");
                return null;
            }
        }
        throw new ApiError("银行卡不存在");
    }

    /** The companies whose waybills still wait to be withdrawn. */
    static Object companies(Call c) throws ApiError {
        Wallet w = wallet(c.state(), c.requireUser());
        Map<String, Map<String, Object>> byId = new LinkedHashMap<>();
        for (Map<String, Object> wb : w.waybills) {
            if (Boolean.TRUE.equals(wb.get("withdrawn"))) continue;
            byId.computeIfAbsent((String) wb.get("company_id"), k -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("pay_wl_company_id", k);
                m.put("pay_wl_company", wb.get("company"));
                m.put("status", "1");
                return m;
            });
        }
        return new ArrayList<>(byId.values());
    }

    /** pay_wl_company_id, status, id_card → that company's waybills not yet withdrawn. */
    static Object waybills(Call c) throws ApiError {
        Wallet w = wallet(c.state(), c.requireUser());
        c.require("id_card", "收款人身份证号不能为空");
        String company = c.str("pay_wl_company_id", "");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> wb : w.waybills) {
            if (Boolean.TRUE.equals(wb.get("withdrawn"))) continue;
            if (!company.isEmpty() && !company.equals(wb.get("company_id"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", wb.get("id"));
            m.put("waybill_sn", wb.get("waybill_sn"));
            m.put("money", wb.get("money"));
            m.put("describe", wb.get("describe"));
            m.put("allow", "1");
            m.put("remark", wb.get("company"));
            m.put("isSelect", false);
            l.add(m);
        }
        return l;
    }

    /**
     * bank_id (aid), money, password, waybill_ids, id_card, number: checks the pay password, the
     * card's limits and the waybills' sum; the balance goes down by the money.
     */
    static Object withdraw(Call c) throws ApiError {
        Wallet w = wallet(c.state(), c.requireUser());
        String aid = c.require("bank_id", "请选择收款账户");
        BigDecimal money;
        try {
            money = new BigDecimal(c.require("money", "请输入提现金额"));
        } catch (NumberFormatException e) {
            throw new ApiError("提现金额格式错误");
        }
        if (money.signum() <= 0) throw new ApiError("请输入提现金额");
        if (w.payPassword == null) throw new ApiError("请先设置支付密码");
        if (!w.payPassword.equals(c.str("password"))) throw new ApiError("支付密码错误");
        Map<String, Object> card = null;
        for (Map<String, Object> x : w.cards) if (aid.equals(x.get("aid"))) card = x;
        if (card == null) throw new ApiError("银行卡不存在");
        // Only a card whose bank wallet is open (1, or -2: no state shown) takes it; -1 not open, 0 opening, 2 failed.
        int open = ((Number) card.get("open_status")).intValue();
        if (open != 1 && open != -2) throw new ApiError("当持卡人开通成功网商钱包时才可以进行提现");
        if (money.compareTo(new BigDecimal(SINGLE_QUOTA)) > 0) throw new ApiError("超过单笔限额" + SINGLE_QUOTA + "元");
        if (money.compareTo(new BigDecimal(monthCardLeft(w, card))) > 0) throw new ApiError("超过本月银行卡收款额度");
        if (money.compareTo(w.balance) > 0) throw new ApiError("余额不足");
        List<Map<String, Object>> picked = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (String id : c.require("waybill_ids", "请选择提现订单").split(",")) {
            if (id.trim().isEmpty()) continue;
            Map<String, Object> wb = null;
            for (Map<String, Object> x : w.waybills) if (id.trim().equals(x.get("id"))) wb = x;
            if (wb == null || Boolean.TRUE.equals(wb.get("withdrawn"))) throw new ApiError("运单不可提现");
            picked.add(wb);
            sum = sum.add(new BigDecimal((String) wb.get("money")));
        }
        if (money.compareTo(sum) > 0) throw new ApiError("提现金额超过所选运单金额");
        StringBuilder sns = new StringBuilder();
        for (Map<String, Object> wb : picked) {
            wb.put("withdrawn", true);
            if (sns.length() > 0) sns.append(',');
            sns.append(wb.get("waybill_sn"));
        }
        w.balance = w.balance.subtract(money);
        w.withdrawing = w.withdrawing.add(money);
        Map<String, Object> f = addFlow(c.state(), w, "3", money, sns.toString(), "提现到" + card.get("bank_name"), "提现中");
        f.put("card_aid", aid);
        c.msg("提现申请已提交");
        return null;
    }

    /** type (1 支付宝, 2 微信), money → a recharge order waiting for payment (the balance changes only when paid). */
    static Object paymentLogic(Call c) throws ApiError {
        User u = c.requireUser();
        int type = c.intOr("type", 0);
        if (type != 1 && type != 2) throw new ApiError("请选择支付方式");
        BigDecimal money;
        try {
            money = new BigDecimal(c.require("money", "请输入充值金额"));
        } catch (NumberFormatException e) {
            throw new ApiError("充值金额格式错误");
        }
        if (money.compareTo(new BigDecimal("0.01")) < 0) throw new ApiError("充值金额不能少于0.01元");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", "CZ" + c.state().nextId());
        order.put("user_id", String.valueOf(u.id));
        order.put("title", "钱包充值");
        order.put("money", money.doubleValue());
        order.put("type", type);
        order.put("bill_timeout", 1800);
        order.put("status", 0);
        order.put("add_time", (int) (System.currentTimeMillis() / 1000));
        c.state().insert("wallet_recharge_orders", new LinkedHashMap<>(order));
        return order;
    }

    static Object checkPassword(Call c) throws ApiError {
        Wallet w = wallet(c.state(), c.requireUser());
        String password = c.require("password", "密码不能为空");
        if (w.payPassword == null) throw new ApiError("未设置支付密码");
        if (!w.payPassword.equals(password)) throw new ApiError("支付密码错误");
        w.resetAllowed = true;
        return null;
    }

    /**
     * A first password needs nothing more; changing one needs the old password checked, an SMS
     * code checked, a bank card verified or a face passed in this session.
     */
    static Object setPassword(Call c) throws ApiError {
        Wallet w = wallet(c.state(), c.requireUser());
        String password = c.require("password", "密码不能为空");
        if (!password.matches("\\d{6}")) throw new ApiError("支付密码为6位数字");
        if (w.payPassword != null && !w.resetAllowed) throw new ApiError("请先验证身份");
        w.payPassword = password;
        w.resetAllowed = false;
        c.msg("设置成功");
        return null;
    }

    /** mobile, type → a code to the user's own phone. */
    static Object sendMsgCode(Call c) throws ApiError {
        User u = c.requireUser();
        String mobile = c.require("mobile", "请输入手机号码");
        if (!mobile.equals(u.mobile) && !cardPhone(wallet(c.state(), u), mobile)) throw new ApiError("手机号与账号不符");
        c.sms().send(mobile, "wallet" + c.str("type", ""));
        c.msg("发送成功");
        return null;
    }

    private static boolean cardPhone(Wallet w, String phone) {
        for (Map<String, Object> card : w.cards) if (phone.equals(card.get("phone"))) return true;
        return false;
    }

    /** phone, code → allows setting the pay password. */
    static Object checkSms(Call c) throws ApiError {
        Wallet w = wallet(c.state(), c.requireUser());
        String phone = c.require("phone", "手机号码不能为空");
        String code = c.require("code", "校验码不能为空");
        if (!c.sms().check(phone, code)) throw new ApiError("验证码错误");
        w.resetAllowed = true;
        return null;
    }

    /**
     * phone, card_number of a bound card → an SMS code to that phone. number is the user's bank-card
     * checks of today before this one; from FaceEndpoints.DAILY_LIMIT on no code is sent (the app
     * then says today's checks are used up).
     */
    static Object checkAuth(Call c) throws ApiError {
        User u = c.requireUser();
        Wallet w = wallet(c.state(), u);
        String phone = c.require("phone", "手机号码不能为空");
        String number = c.require("card_number", "银行卡号码不能为空").replace(" ", "");
        int checks = FaceEndpoints.bankChecksToday(u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("number", checks);
        if (checks >= FaceEndpoints.DAILY_LIMIT) {
            c.msg("今日银行卡验证次数已用完");
            return m;
        }
        u.extra.put("bank_date", LocalDate.now().toString());
        u.extra.put("bank_number", checks + 1);
        for (Map<String, Object> card : w.cards) {
            if (number.equals(card.get("number"))) {
                if (!phone.equals(card.get("phone"))) throw new ApiError("手机号与银行预留手机号不一致");
                c.sms().send(phone, "wallet_card");
                c.msg("验证码已发送");
                return m;
            }
        }
        throw new ApiError("银行卡信息不匹配");
    }
}
