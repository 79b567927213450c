/*
 * Finance operations of the agent backend stand-in (router sjbFinance): wallet, money flows,
 * receivables, bank cards, pay password and one-time aliases, withdrawals and bank transfers.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.*;
import java.util.stream.Collectors;

import static stub.server.AgentBackend.*;

class Money extends Ops {

    Money(AgentBackend b) { super(b); }

    static JsonObject wallet(AgentBackend b) { return b.db.getAsJsonObject("wallet"); }

    JsonObject wallet() { return wallet(b); }

    /** Changes the balance (refusing to go below zero) and books a money-change row. */
    static JsonObject move(AgentBackend b, long delta, String desc, String... details) {
        JsonObject w = wallet(b);
        long bal = num(w, "moneybalance") + delta;
        if (bal < 0) throw fail("isv.balance-not-enough", "钱包余额不足");
        w.addProperty("moneybalance", bal);
        JsonArray d = new JsonArray();
        for (int i = 0; i < details.length; i += 2) d.add(obj("key", details[i], "value", details[i + 1]));
        JsonObject f = obj("tradeid", "T" + b.seq(), "expensetype", delta > 0 ? 1 : 2, "operatestate", 1, "tradedesc", desc,
                "trademoney", Math.abs(delta), "tradetime", System.currentTimeMillis(), "details", d);
        b.table("flows").add(f);
        return f;
    }

    JsonObject bank(String card) {
        if (!card.matches("\\d{12,19}")) throw fail("isv.invalid-parameter:cardNum", "银行卡号格式不正确");
        JsonObject k = b.rows("banks").filter(x -> card.startsWith(str(x, "bin"))).findFirst().orElse(null);
        if (k == null) throw fail("isv.bank-not-supported", "暂不支持该银行卡");
        return obj("bankname", str(k, "bankname"), "bankcode", str(k, "bankcode"), "bankicon", str(k, "bankicon"),
                "bankiconforpc", str(k, "bankicon"), "cardtype", 0, "bankcardnumber", card);
    }

    static String tail(String card) { return card.substring(Math.max(0, card.length() - 4)); }

    String payPassword(Req r, String field) {
        if (str(wallet(), "paypassword").isEmpty()) throw fail("isv.pay-password-unset", "请先设置支付密码");
        return r.dec(field);
    }

    void checkPay(Req r, String field) {
        if (!payPassword(r, field).equals(str(wallet(), "paypassword"))) throw fail("isv.pay-password-error", "支付密码错误");
    }

    /** The one-time alias issued for a checked pay password; spent by the call that moves money. */
    JsonObject alias(Req r) {
        JsonObject a = b.find("aliases", "alias", r.s("passwordalias"));
        if (a == null) throw fail("isv.alias-invalid", "支付密码验证已失效，请重新输入");
        return a;
    }

    void spend(JsonObject alias) { b.remove("aliases", a -> a == alias); }

    JsonObject owner(Req r) { return owner(r.me); }

    void register() {
        op("F account.detail.query", r -> {
            JsonObject w = wallet();
            JsonObject acc = obj("walletaccountid", str(w, "walletaccountid"), "holdercode", str(owner(r), "agentcode"), "ccy", "CNY",
                    "moneyamount", num(w, "moneybalance") + num(w, "moneyfrozen"), "moneybalance", num(w, "moneybalance"),
                    "moneyfrozen", num(w, "moneyfrozen"), "state", 1, "passwordsetted", !str(w, "paypassword").isEmpty(),
                    "phonenum", str(owner(r), "agentmobile"));
            if (num(config(), "accountType") > 1)
                acc.add("ccbAccountInfo", obj("accNo", str(w, "eacctno"), "accBal", yuan(num(w, "moneybalance")), "frzAmt", yuan(num(w, "moneyfrozen")),
                        "accAmt", yuan(num(w, "moneybalance") + num(w, "moneyfrozen")), "signed", true, "activated", true, "phoneNum", str(owner(r), "agentmobile")));
            JsonObject out = pick(w, "flag", "iscompany", "eacctno", "clearacctname", "paybankname");
            out.addProperty("laterpaytotal", receivable(false).stream().mapToLong(o -> num(o, "laterpayamount")).sum());
            out.addProperty("frozepaytotal", num(w, "moneyfrozen"));
            out.addProperty("laterbal", 0);
            out.add("walletaccount", acc);
            out.add("bankcards", b.table("cards"));
            return out;
        });
        op("F wallet.query", r -> {
            JsonObject w = wallet();
            JsonObject out = pick(w, "walletaccountid", "moneybalance", "moneyfrozen", "clearacctname", "eacctno", "paybankname");
            out.addProperty("holdercode", str(owner(r), "agentcode"));
            out.addProperty("phonenum", str(owner(r), "agentmobile"));
            out.addProperty("moneyamount", num(w, "moneybalance") + num(w, "moneyfrozen"));
            out.addProperty("passwordsetted", !str(w, "paypassword").isEmpty());
            out.addProperty("openCcbAccount", num(config(), "accountType") > 1);
            out.addProperty("state", 1);
            out.addProperty("ccy", "CNY");
            out.addProperty("prePayTotal", receivable(false).stream().mapToLong(o -> num(o, "laterpayamount")).sum());
            out.addProperty("ccbDualRole", false);
            return out;
        });
        op("F account.agent.wallet.info.query", r -> {
            JsonObject c = config();
            JsonObject out = pick(c, "accountType", "payNoValidateSetValue", "dayFirstPayNoValidateSetValue", "payNoValidateSetErrorValue");
            out.addProperty("payPassWordSetValue", str(wallet(), "paypassword").isEmpty() ? 0 : 1);
            out.addProperty("rechargeInstructionsUrl", rechargeUrl());
            return out;
        });
        op("F account.moneychange.querylist", r -> {
            String month = r.o("tradetime"), date = r.o("tradetimeday");
            List<JsonObject> all = b.where("flows", f -> date.isEmpty() ? day(num(f, "tradetime"), "yyyyMM").equals(month) : day(num(f, "tradetime"), "yyyyMMdd").equals(date));
            Collections.reverse(all);
            long size = r.l("pageSize", 10);
            JsonObject p = page(all.stream().map(f -> pick(f, "tradeid", "expensetype", "operatestate", "tradedesc", "trademoney", "tradetime")).collect(Collectors.toList()),
                    (r.l("pageNo", 1) - 1) * size, size);
            p.addProperty("sumincome", all.stream().filter(f -> num(f, "expensetype") == 1).mapToLong(f -> num(f, "trademoney")).sum());
            p.addProperty("sumpay", all.stream().filter(f -> num(f, "expensetype") != 1).mapToLong(f -> num(f, "trademoney")).sum());
            return p;
        });
        op("F account.moneychange.detail.query", r -> {
            JsonObject f = b.need("flows", "tradeid", r.s("tradeid"), "交易记录");
            return obj("fixedlist", arr(obj("key", "交易金额", "value", (num(f, "expensetype") == 1 ? "+" : "-") + yuan(num(f, "trademoney"))),
                    obj("key", "交易时间", "value", day(num(f, "tradetime"), "yyyy-MM-dd HH:mm:ss")), obj("key", "交易说明", "value", str(f, "tradedesc")),
                    obj("key", "交易单号", "value", str(f, "tradeid"))), "dynamiclist", f.get("details"));
        });
        op("F laterpay.detail.list", r -> {
            Map<String, Long> days = receivable(r.l("querytype", 0) == 1).stream().filter(o -> day(num(o, "laterpaydate"), "yyyyMM").equals(r.s("querydate")))
                    .collect(Collectors.groupingBy(o -> day(num(o, "laterpaydate"), "yyyy-MM-dd"), TreeMap::new, Collectors.summingLong(o -> num(o, "laterpayamount"))));
            return obj("laterpayDetails", arr(days.entrySet().stream().map(e -> obj("tradeDate", e.getKey(), "tradeAmount", e.getValue())).collect(Collectors.toList())));
        });
        op("F laterpay.query.order.detail", r -> {
            long size = r.l("pagesize", 10);
            return page(receivable(r.l("querytype", 0) == 1).stream().filter(o -> day(num(o, "laterpaydate"), "yyyy-MM-dd").equals(r.s("querydate")))
                    .map(o -> {
                        JsonObject x = pick(o, "drivername", "platenumber", "sourcename", "targetname", "companyname", "laterpayamount", "laterpaydate");
                        x.addProperty("orderNumber", str(o, "ordernumber"));
                        x.addProperty("tradeAmount", num(o, "laterpayamount"));
                        return x;
                    }).collect(Collectors.toList()), (r.l("pagenum", 1) - 1) * size, size);
        });
        op("F bankcard.bound.query", r -> page(b.where("cards", c -> true), 0, 0));
        op("F bankcard.remove", r -> {
            if (!b.remove("cards", c -> str(c, "bankcardnumber").equals(r.s("cardNum")))) throw fail("isv.not-exist", "银行卡不存在");
            return obj("tips", "解绑成功");
        });
        op("F bankcard.sms.send", r -> { b.sendSms(str(r.me, "agentmobile")); return obj("tips", "验证码已发送"); });
        op("F bankcard.check.match", r -> { holder(r, "realName", "cardidNum"); bank(r.s("cardNum")); return obj(); });
        op("F bankcard.bind", r -> {
            JsonObject card = bank(r.s("cardNum"));
            card.addProperty("cardtype", r.l("cardtype", 0));
            if (b.find("cards", "bankcardnumber", r.s("cardNum")) != null) throw fail("isv.card-bound", "该银行卡已绑定");
            if (r.o("v").equals("2.0")) holder(r, "realName", "idCardNum");
            else b.useSms(str(r.me, "agentmobile"), r.s("testNum"));
            b.table("cards").add(card);
            return obj("tips", "绑定成功");
        });
        op("F account.password.check", r -> { checkPay(r, "password"); return obj(); });
        op("F account.password.reset", r -> { wallet().addProperty("paypassword", pin(r.dec("password"))); return obj("tips", "支付密码设置成功"); });
        op("F account.password.modify", r -> {
            checkPay(r, "oldPassword");
            wallet().addProperty("paypassword", pin(r.dec("newPassword")));
            return obj("tips", "支付密码修改成功");
        });
        op("F account.passwordalias.query", r -> {
            String pw = payPassword(r, "password");
            if (!pw.equals(str(wallet(), "paypassword"))) throw fail("isv.pay-password-error", "支付密码错误");
            String a = UUID.randomUUID().toString().replace("-", "");
            b.table("aliases").add(obj("alias", a));
            return obj("passwordalias", a, "weak", pw.chars().distinct().count() == 1 || "0123456789".contains(pw) || "9876543210".contains(pw));
        });
        op("F account.agent.withdeawmoney.query", r -> obj("usemoney", num(wallet(), "moneybalance")));
        op("F trade.withdraw.create", r -> {
            JsonObject card = b.need("cards", "bankcardnumber", r.s("cardNum"), "银行卡");
            long money = r.l("money");
            if (money <= 0) throw fail("isv.invalid-parameter:money", "请输入提现金额");
            JsonObject a = alias(r);
            JsonObject f = move(b, -money, "提现-" + str(card, "bankname") + "(" + tail(str(card, "bankcardnumber")) + ")",
                    "收款银行", str(card, "bankname"), "收款卡号", str(card, "bankcardnumber"));
            f.addProperty("kind", "withdraw");
            spend(a);
            return obj("tips", "提现成功");
        });
        op("F trade.withdrea.query.list", r -> {
            List<JsonObject> all = b.where("flows", f -> str(f, "kind").equals("withdraw"));
            Collections.reverse(all);
            long size = r.l("pageSize", 10);
            return page(all.stream().map(f -> pick(f, "tradeid", "expensetype", "tradedesc", "trademoney", "tradetime", "operatestate")).collect(Collectors.toList()),
                    (r.l("pageNo", 1) - 1) * size, size);
        });
        transfers();
    }

    List<JsonObject> receivable(boolean paid) { return b.where("orders", o -> num(o, "laterpayamount") > 0 && bool(o, "laterpaid") == paid); }

    void holder(Req r, String name, String id) {
        JsonObject o = owner(r);
        if (!r.s(name).equals(str(o, "agentname")) || !r.s(id).equalsIgnoreCase(str(o, "idcode")))
            throw fail("isv.card-holder-mismatch", "持卡人姓名或身份证号与账户不符");
    }

    static String pin(String pw) {
        if (!pw.matches("\\d{6}")) throw fail("isv.invalid-parameter:password", "支付密码须为6位数字");
        return pw;
    }

    // ---- transfers to bank cards ----

    long fee(long amount) { return amount * num(config(), "transferFeePermille") / 1000; }

    boolean knownPayee(Req r) { return b.find("payees", "bankcardnumber", r.s("bankCardNumber")) != null; }

    /** Checks a transfer request; returns the amount. */
    long checkTransfer(Req r) {
        alias(r);
        bank(r.s("bankCardNumber"));
        r.s("holderName");
        long amount = r.l("transferAmount");
        if (amount <= 0) throw fail("isv.invalid-parameter:transferAmount", "请输入转账金额");
        if (amount > num(wallet(), "moneybalance")) throw fail("isv.balance-not-enough", "钱包余额不足");
        return amount;
    }

    JsonObject transfer(Req r) {
        long amount = checkTransfer(r), fee = fee(amount);
        JsonObject card = bank(r.s("bankCardNumber"));
        move(b, -amount, "转账-" + r.s("holderName") + "(" + tail(r.s("bankCardNumber")) + ")", "收款人", r.s("holderName"),
                "收款银行", str(card, "bankname"), "收款卡号", r.s("bankCardNumber"), "服务费", yuan(fee), "实际到账", yuan(amount - fee));
        spend(alias(r));
        payee(r, card);
        return obj("tips", "转账成功");
    }

    void payee(Req r, JsonObject card) {
        b.remove("payees", p -> str(p, "bankcardnumber").equals(r.s("bankCardNumber")));
        card.addProperty("holdername", r.s("holderName"));
        card.addProperty("idcard", r.o("idCard"));
        card.addProperty("biztime", System.currentTimeMillis());
        b.table("payees").add(card);
    }

    void transfers() {
        op("F transfer.bankcard.check", r -> bank(r.s("bankCardNumber")));
        op("F transfer.handingcode.query", r -> {
            if (r.l("queryType", 0) == 0)
                return obj("viewMemo", "转账服务费按转账金额的" + num(config(), "transferFeePermille") / 10.0 + "%收取，从转账金额中扣除", "transFee", "", "actualTransferFee", "");
            long amount = r.o("transferMoney").isEmpty() ? 0 : fromYuan(r.o("transferMoney"));
            return obj("transFee", yuan(fee(amount)), "actualTransferFee", yuan(amount - fee(amount)), "viewMemo", "");
        });
        op("F transfer.check.account", r -> {
            checkTransfer(r);
            return obj("issign", bool(wallet(), "transferSigned"), "flag", knownPayee(r));
        });
        op("F transfer.bankcard.contract.query", r -> {
            checkTransfer(r);
            String no = "ZZ" + b.seq();
            return obj("contractno", no, "contracturl", contract(no, "转账协议", "用户" + str(owner(r), "agentname") + "同意通过钱包向本人或他人银行卡转账，转账服务费按转账金额的"
                    + num(config(), "transferFeePermille") / 10.0 + "%收取。"));
        });
        op("F transfer.send.sms", r -> { b.sendSms(str(r.me, "agentmobile")); return obj("tips", "验证码已发送"); });
        op("F transfer.bankcard.contract.sign", r -> {
            JsonObject c = b.need("contracts", "contractnum", r.s("contractNo"), "协议");
            checkTransfer(r);
            if (!knownPayee(r)) b.useSms(str(r.me, "agentmobile"), r.s("checkNum"));
            JsonObject out = transfer(r);
            c.addProperty("issign", true);
            wallet().addProperty("transferSigned", true);
            wallet().addProperty("autoSign", r.o("autoSign").equals("true"));
            return out;
        });
        op("F transfer.bankcard", r -> {
            if (!bool(wallet(), "transferSigned")) throw fail("isv.contract-unsigned", "请先签署转账协议");
            checkTransfer(r);
            if (!knownPayee(r)) b.useSms(str(r.me, "agentmobile"), r.s("checkNum"));
            return transfer(r);
        });
        op("F transfer.bankcard.his", r -> {
            List<JsonObject> all = b.where("payees", p -> true);
            Collections.reverse(all);
            return page(all, 0, 0);
        });
        op("F transfer.bankcard.his.delete", r -> {
            Set<String> cards = new HashSet<>(split(r.s("bankCards")));
            if (!b.remove("payees", p -> cards.contains(str(p, "bankcardnumber")))) throw fail("isv.not-exist", "收款人不存在");
            return obj("tips", "删除成功");
        });
        op("F transfer.add.bank.check", r -> {
            alias(r);
            bank(r.s("bankCardNumber"));
            r.s("holderName");
            if (knownPayee(r)) throw fail("isv.payee-exists", "该收款人已存在");
            return obj();
        });
        op("F transfer.add.bank", r -> {
            JsonObject a = alias(r);
            JsonObject card = bank(r.s("bankCardNumber"));
            b.useSms(str(r.me, "agentmobile"), r.s("checkNum"));
            payee(r, card);
            spend(a);
            return obj("tips", "添加成功");
        });
    }
}
