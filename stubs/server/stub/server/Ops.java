/*
 * Operations of the agent backend stand-in: sign-in, profile, members, home tips, freight entries,
 * fee rules, call-car demands, transport orders, statistics and information fees. Money is in
 * 1/10000 yuan unless a field is yuan text.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.*;
import java.util.stream.Collectors;

import static stub.server.AgentBackend.*;

class Ops {
    static final String[] AGENT = {"agentname", "agentmobile", "agentheadurl", "agentsession", "agentqrcode", "agentcode",
            "idcode", "usertype", "industryCode", "industryPhoto", "payTaxes", "openCorporateAccoount"};
    static final String[] MODES = {"无", "固定金额", "按单价"};
    final AgentBackend b;

    Ops(AgentBackend b) { this.b = b; }

    static void register(AgentBackend b) {
        Money m = new Money(b);
        m.signIn();
        m.home();
        m.stocks();
        m.callCars();
        m.orders();
        m.people();
        m.register();
    }

    void op(String key, Op op) { b.ops.put(key, op); }

    JsonObject config() { return b.db.getAsJsonObject("config"); }

    JsonObject byPhone(String phone) { return b.find("accounts", "agentmobile", phone); }

    /** The main account a member belongs to (itself for a main account). */
    JsonObject owner(JsonObject me) { return num(me, "usertype") == 0 ? me : b.find("accounts", "agentcode", str(me, "owner")); }

    JsonObject known(String phone) {
        JsonObject a = byPhone(phone);
        if (a == null) throw fail("isv.account-not-exist", "该手机号未注册");
        return a;
    }

    JsonObject signedIn(JsonObject a) {
        b.login(a);
        return pick(a, AGENT);
    }

    // ---- sign-in and profile ----

    void signIn() {
        op("A secure.key.create", r -> b.newKey());
        op("A account.sms.forget.password", r -> { b.sendSms(str(known(r.s("account")), "agentmobile")); return obj("tips", "验证码已发送"); });
        op("A account.sms.check.forget.password", r -> { b.checkSms(r.s("account"), r.s("password")); return obj(); });
        op("A account.password.reset", r -> {
            JsonObject a = known(r.s("account"));
            b.useSms(r.s("account"), r.s("smsnumber"));
            a.addProperty("password", r.dec("newpass"));
            return obj("tips", "密码重置成功");
        });
        op("T stockagent.account.login.sms.send", r -> { b.sendSms(str(known(r.s("account")), "agentmobile")); return obj(); });
        op("T stockagent.account.login.by.sms", r -> {
            JsonObject a = known(r.s("account"));
            b.useSms(r.s("account"), r.s("testNum"));
            return signedIn(a);
        });
        op("T stockagent.login", r -> {
            JsonObject a = byPhone(r.s("account"));
            String pw = r.dec("password");
            if (a == null || str(a, "password").isEmpty() || !str(a, "password").equals(pw))
                throw fail(SECURITY_ERROR, "账号或密码错误");
            return signedIn(a);
        });
        op("T stockagent.agent.id.check", r -> {
            if (!r.s("idCode").equalsIgnoreCase(str(r.me, "idcode"))) throw fail("isv.idcode-mismatch", "身份证号码与账号不符");
            return obj();
        });
        op("T stockagent.agent.sms", r -> {
            if (byPhone(r.s("mobile")) != null) throw fail("isv.mobile-used", "该手机号已被使用");
            b.sendSms(r.s("mobile"));
            return obj("tips", "验证码已发送");
        });
        op("T stockagent.agent.change.mobile", r -> {
            if (byPhone(r.s("mobile")) != null) throw fail("isv.mobile-used", "该手机号已被使用");
            b.useSms(r.s("mobile"), r.s("authCode"));
            r.me.addProperty("agentmobile", r.s("mobile"));
            return obj("tips", "手机号修改成功");
        });
        op("T stockagent.updatepassword", r -> {
            if (!str(r.me, "password").equals(r.dec("oldpassword"))) throw fail("isv.password-error", "原密码错误");
            r.me.addProperty("password", r.dec("newpassword"));
            return obj("tips", "密码修改成功");
        });
        op("T stockagent.member.query", r -> obj("list", arr(b.where("accounts", a -> str(a, "owner").equals(str(owner(r.me), "agentcode")))
                .stream().map(a -> obj("agentmembercode", str(a, "agentcode"), "membername", str(a, "agentname"), "membermobile", str(a, "agentmobile")))
                .collect(Collectors.toList()))));
        op("T stockagent.member.create", r -> {
            if (num(r.me, "usertype") != 0) throw fail("isv.no-permission", "子账号不能添加成员");
            if (byPhone(r.s("membermobile")) != null) throw fail("isv.mobile-used", "该手机号已被使用");
            JsonObject m = pick(r.me, "payTaxes", "openCorporateAccoount", "industryCode", "industryPhoto");
            m.addProperty("agentcode", "M" + b.seq());
            m.addProperty("agentname", r.s("membername"));
            m.addProperty("agentmobile", r.s("membermobile"));
            m.addProperty("usertype", 1);
            m.addProperty("owner", str(r.me, "agentcode"));
            b.table("accounts").add(m);
            return obj("tips", "添加成功");
        });
        op("T stockagent.member.delete", r -> {
            String code = r.s("agentmembercode");
            if (!b.remove("accounts", a -> str(a, "agentcode").equals(code) && str(a, "owner").equals(str(r.me, "agentcode"))))
                throw fail("isv.not-exist", "成员不存在");
            b.sessions.values().removeIf(code::equals);
            return obj("tips", "删除成功");
        });
        op("ALL privacy.agreement.query", r -> obj("state", bool(r.me, "privacyAgreed")));
        op("ALL privacy.agreement.save", r -> { r.me.addProperty("privacyAgreed", true); return obj(); });
    }

    // ---- home: tips, counts, customer service, complaints ----

    List<JsonObject> payFailed() { return b.where("orders", o -> !str(o, "orderPayFailDesc").isEmpty()); }

    long paid(JsonObject o) { return num(o, "paybyself"); }

    void home() {
        op("T stockagent.query.order.tip", r -> {
            int n = payFailed().size();
            return obj("payFailTipText", n == 0 ? "" : "您有" + n + "笔订单支付失败，请及时处理");
        });
        op("T stockagent.query.payFailInfo", r -> {
            List<JsonObject> failed = payFailed();
            long today = b.rows("orders").filter(o -> day(num(o, "createdate"), "yyyyMMdd").equals(day(System.currentTimeMillis(), "yyyyMMdd"))).mapToLong(this::paid).sum();
            long due = failed.stream().mapToLong(this::paid).sum();
            JsonObject c = config();
            return obj("singleTransLimit", yuan(num(c, "singleTransLimit")), "dailyAccumulativeLimit", yuan(num(c, "dailyAccumulativeLimit")),
                    "walletBalance", yuan(num(Money.wallet(b), "moneybalance")), "rechargeInstructionsUrl", rechargeUrl(),
                    "rechargeFee", str(c, "rechargeFee"), "payFailTip", failed.isEmpty() ? "" : "钱包余额不足或超出支付限额，运费支付失败",
                    "dailyTotalFreightFee", yuan(today), "singleMaxFreightFee", yuan(failed.stream().mapToLong(this::paid).max().orElse(0)),
                    "totalAppendFreightFee", yuan(due), "dayMaxMoneyHis", yuan(dayMax()), "oneOrderMaxMoneyHis", yuan(oneMax()),
                    "verifyPasswordMark", num(c, "verifyPasswordMark"));
        });
        op("T stockagent.query.payInfo", r -> {
            JsonObject c = config();
            return obj("isFreePwd", num(c, "isFreePwd"), "verifyPasswordMark", num(c, "verifyPasswordMark"),
                    "singleTransLimit", yuan(num(c, "singleTransLimit")), "dailyAccumulativeLimit", yuan(num(c, "dailyAccumulativeLimit")),
                    "oneOrderMaxMoneyHis", yuan(oneMax()), "dayMaxMoneyHis", yuan(dayMax()));
        });
        op("T stockagent.sdkinfo.query", r -> obj("sdkMap", sdkMap(r)));
        op("T stockagent.money.transfer", r -> obj("sdkMap", sdkMap(r)));
        op("T stockagent.query.info.tip", r -> {
            boolean unread = !bool(r.me, "rechargeRead");
            return obj("viewRechargeInstructionsFlag", unread, "rechargeTipFlag", unread, "rechargeInstructionsUrl", rechargeUrl(),
                    "rechargeTipText", str(config(), "rechargeTipText"));
        });
        op("T stockagent.view.rechargeInstructions", r -> { r.me.addProperty("rechargeRead", true); return obj(); });
        op("T stockagent.agent.statis", r -> obj("stockCount", b.where("stocks", s -> num(s, "state") == 0).size(),
                "infoCount", b.where("callorders", o -> num(o, "tradeStockState") != 9).size()));
        op("T custom.service.url.config.query", r -> obj("url", b.page("kefu", "在线客服", str(config(), "serviceText"))));
        op("T stockagent.agent.complain", r -> {
            b.table("complaints").add(obj("agentcode", str(r.me, "agentcode"), "type", r.s("type"), "commentContent", r.s("commentContent"),
                    "url", r.o("url"), "createdate", System.currentTimeMillis()));
            return obj("tips", "提交成功");
        });
    }

    String rechargeUrl() { return b.page("recharge", "充值说明", str(config(), "rechargeText")); }

    long oneMax() { return b.rows("orders").mapToLong(this::paid).max().orElse(0); }

    long dayMax() {
        return b.rows("orders").collect(Collectors.groupingBy(o -> day(num(o, "createdate"), "yyyyMMdd"), Collectors.summingLong(this::paid)))
                .values().stream().mapToLong(Long::longValue).max().orElse(0);
    }

    /** Parameters handed to the bank SDK: the configured merchant fields plus the request's own. */
    JsonObject sdkMap(Req r) {
        JsonObject m = config().has("ccbSdk") ? config().getAsJsonObject("ccbSdk").deepCopy() : new JsonObject();
        r.p.forEach((k, v) -> { if (!Arrays.asList("v", "format", "appcode", "session", "sign", "method").contains(k)) m.addProperty(k, v); });
        return m;
    }

    // ---- freight entries (stock-agent entries): 0 pending, 1 published, 2 closed ----

    JsonObject stock(Req r) { return b.need("stocks", "stockagentcode", r.s("stockagentcode"), "货源"); }

    JsonObject stockItem(JsonObject s) {
        JsonObject d = pick(s, "stockcode", "companyname", "sourcename", "targetname", "stockkind", "vehicletype", "dispatchdate", "createdate",
                "onlytotal", "laterpaystate", "appointmenttime", "appointmented", "offlinepay", "freightUnitPrice");
        d.addProperty("freightrates", yuan(num(s, "freightrates")) + "元");
        d.addProperty("stockunit", str(s, "unit"));
        d.addProperty("stockmemo", str(s, "stockdesc"));
        d.addProperty("stockagentstate", num(s, "state"));
        d.addProperty("stockunitprice", fromYuan(str(s, "unitprice").isEmpty() ? "0" : str(s, "unitprice")) / 10000.0);
        int mode = (int) num(s, "stockagentmode");
        JsonObject m = pick(s, "stockagentmode", "agentmoney", "informationfees", "vehiclefee", "agentunitprice", "advanceexpenditured", "rulename",
                "checkforfee", "precisionrule", "allowlossunit", "ruleunitprice", "allowupunit", "unitupprice", "offlineserverfees");
        m.addProperty("agentmode", MODES[mode]);
        m.addProperty("money", yuan(mode == 2 ? num(s, "agentunitprice") : num(s, "agentmoney")));
        return obj("stockagentcode", str(s, "stockagentcode"), "agentstockdto", d, "agentmodedto", m);
    }

    void stocks() {
        op("T stockagent.stock.query", r -> {
            long st = r.l("stockagentstate");
            List<JsonObject> all = b.where("stocks", s -> num(s, "state") == st);
            all.sort(Comparator.comparingLong((JsonObject s) -> num(s, "createdate")).reversed());
            return page(all.stream().map(this::stockItem).collect(Collectors.toList()), r.l("start", 0), r.l("limit", 10));
        });
        op("T stockagent.stock.detailquery", r -> {
            JsonObject d = stock(r).deepCopy();
            d.addProperty("agentmode", MODES[(int) num(d, "stockagentmode")]);
            Set<String> ids = new HashSet<>(split(str(d, "captains")));
            d.add("driverCaptains", arr(b.where("captains", c -> ids.contains(str(c, "stockQrId")))));
            d.remove("captains");
            return d;
        });
        op("T stockagent.stocktaxcompany.listquery", r -> { stock(r); return obj("list", config().get("taxcompanies")); });
        op("T stockagent.stock.updatebeforevalidate", r -> {
            JsonObject s = stock(r);
            return obj("maxagentmoney", yuan(num(s, "maxagentmoney")), "unitmax", yuan(num(s, "unitmax")),
                    "fixedmoney", bool(s, "fixedmoney"), "behave", bool(s, "behave"));
        });
        op("T stockagent.stock.agentcalculate", r -> {
            JsonObject s = b.need("stocks", "stockcode", r.s("stockcode"), "货源");
            long money = r.l("money"), agent = r.i("agentmode") == 2 ? money * Math.max(1, num(s, "quantity")) : money;
            long info = agent * num(config(), "infoFeePercent") / 100;
            return obj("agentmoney", agent, "informationfees", info, "vehiclefee", agent - info,
                    "preagentmoney", agent * (100 - Long.parseLong(str(config(), "taxPercent"))) / 100);
        });
        op("T stockagent.systemgloab.tax.query", r -> obj("result", str(config(), "taxPercent")));
        op("T stockagent.contract.detailquerybefore", r -> {
            JsonObject s = stock(r);
            boolean deposit = r.o("contacttype").equals("1");
            String no = "HT" + b.seq();
            String text = (deposit ? "保证金协议" : "经纪服务协议") + " " + no + "：经纪人" + str(r.me, "agentname") + "为货源 " + str(s, "stockcode") + "（"
                    + str(s, "sourcename") + "—" + str(s, "targetname") + "，" + str(s, "companyname") + "）提供经纪服务，服务费 "
                    + yuan(r.l("agentmoney", 0)) + " 元，信息费 " + yuan(r.l("informationfees", 0)) + " 元。";
            return obj("contracturl", contract(no, deposit ? "保证金协议" : "经纪服务协议", text));
        });
        op("T stockagent.stock.update", r -> {
            JsonObject s = stock(r);
            if (num(s, "state") == 2) throw fail("isv.stock-closed", "货源已删除，不能发布");
            int mode = r.i("agentmode");
            s.addProperty("stockagentmode", mode);
            for (String k : new String[]{"agentunitprice", "agentmoney", "informationfees", "vehiclefee", "checkforfee", "precisionrule", "advanceexpenditured"})
                s.addProperty(k, r.l(k, 0));
            for (String k : new String[]{"allowlossunit", "allowupunit", "unitupprice"}) s.addProperty(k, r.o(k));
            // The edit screen sends no rule name for an entry bound to a rule: the entry keeps its rule.
            if (!r.o("rulename").isEmpty()) s.addProperty("rulename", r.o("rulename"));
            s.addProperty("ruleunitprice", r.o("unitprice"));
            s.addProperty("offlineserverfees", r.l("offlineserverfee", 0));
            s.addProperty("captains", r.o("driverCaptainStockQrIds"));
            boolean again = num(s, "state") == 1;
            s.addProperty("state", 1);
            return obj("tips", again ? "修改成功" : "发布成功");
        });
        op("T stockagent.stock.updatestate", r -> { stock(r).addProperty("state", 2); return obj("tips", "货源已删除"); });
        op("T stockagent.agent.share", r -> {
            stock(r);
            List<String> drivers = split(r.o("drivercodes"));
            for (String g : split(r.o("groupids"))) drivers.addAll(codesOf(b.need("groups", "id", g, "分组")));
            if (drivers.isEmpty()) throw fail("isv.missing-parameter:drivercodes", "请选择司机");
            b.table("shares").add(obj("stockagentcode", r.s("stockagentcode"), "drivercodes", String.join(",", new LinkedHashSet<>(drivers)),
                    "allselected", r.o("allselected"), "createdate", System.currentTimeMillis()));
            return obj("tips", "已分享给" + new HashSet<>(drivers).size() + "位司机");
        });
        op("T stockagent.order.rule.query", r -> page(b.where("rules", x -> true), 0, 0));
        op("T stockagent.order.presiousrule.query", r -> obj("list", b.table("moling")));
        op("T stockagent.order.rule.create", r -> { b.table("rules").add(rule(r, new JsonObject(), "R" + b.seq())); return obj("tips", "添加成功"); });
        op("T stockagent.order.rule.update", r -> { rule(r, b.need("rules", "ruleid", r.s("rulecode"), "规则"), r.s("rulecode")); return obj("tips", "修改成功"); });
        op("T stockagent.order.rule.delete", r -> {
            Set<String> ids = new HashSet<>(split(r.s("rulecodes")));
            if (!b.remove("rules", x -> ids.contains(str(x, "ruleid")))) throw fail("isv.not-exist", "规则不存在");
            return obj("tips", "删除成功");
        });
    }

    String contract(String no, String title, String text) {
        b.table("contracts").add(obj("contractnum", no, "title", title, "text", text, "issign", false));
        return b.page("contract-" + no, title, text);
    }

    JsonObject rule(Req r, JsonObject x, String id) {
        int mode = r.i("agentmode"), p = r.i("precisionrule");
        JsonArray moling = b.table("moling");
        if (mode < 0 || mode > 2 || p < 0 || p >= moling.size()) throw fail("isv.invalid-parameter", "规则参数不正确");
        x.addProperty("ruleid", id);
        x.addProperty("rulename", r.s("rulename"));
        x.addProperty("checkforfee", r.l("checkforfee", 0));
        x.addProperty("agentmode", mode);
        x.addProperty("agentmodename", MODES[mode]);
        x.addProperty("precisionrule", p);
        x.addProperty("precisionrulename", str(moling.get(p).getAsJsonObject(), "name"));
        for (String k : new String[]{"allowlossunit", "unitprice", "allowupunit"}) x.addProperty(k, r.o(k).isEmpty() ? "0" : r.o(k));
        x.addProperty("unitupprice", r.l("unitupprice", 0));
        return x;
    }

    // ---- call-car orders, demands (10 open, 20 completed, 40 cancelled) and enrolments ----

    JsonObject callOrder(String key) { return b.need("callorders", "orderSnKey", key, "订单"); }

    List<JsonObject> demands(JsonObject o) {
        if (!o.has("demands")) o.add("demands", new JsonArray());
        return rows(o.getAsJsonArray("demands")).collect(Collectors.toList());
    }

    JsonObject openDemand(JsonObject o) { return demands(o).stream().filter(d -> num(d, "status") == 10).findFirst().orElse(null); }

    JsonObject orderRsp(JsonObject o) {
        JsonObject x = pick(o, "orderSnKey", "orderSn", "sourceCityName", "targetCityMame", "firstStockName", "supplyName", "buyerName", "agentName",
                "informationFee", "freightUnitPrice", "tradeStockState", "logisticsCompanyName", "stockUnit", "freightFee", "memo", "createDate");
        x.addProperty("publishStatusFlag", openDemand(o) != null);
        return x;
    }

    /** Finds a demand, or an enrolment, by id over all call-car orders; returns {order, demand[, enroll]}. */
    JsonObject[] locate(String demandId, String enrollId) {
        for (JsonObject o : b.where("callorders", x -> true))
            for (JsonObject d : demands(o)) {
                if (str(d, "demandId").equals(demandId)) return new JsonObject[]{o, d};
                for (JsonObject e : rows(d.getAsJsonArray("enrolls")).collect(Collectors.toList()))
                    if (str(e, "id").equals(enrollId)) return new JsonObject[]{o, d, e};
            }
        throw fail("isv.not-exist", enrollId == null ? "找车需求不存在" : "报名记录不存在");
    }

    String statusText(long s) { return s == 10 ? "找车中" : s == 20 ? "已完成" : "已取消"; }

    long fee(JsonObject o) { return fromYuan(str(o, "informationFee").isEmpty() ? "0" : str(o, "informationFee")); }

    void callCars() {
        op("T stockagent.agent.order.list", r -> {
            boolean closed = r.l("orderStatus") == 9;
            List<JsonObject> all = b.where("callorders", o -> (num(o, "tradeStockState") == 9) == closed);
            all.sort(Comparator.comparingLong((JsonObject o) -> num(o, "createDate")).reversed());
            long size = r.l("pageSize", 10);
            return page(all.stream().map(this::orderRsp).collect(Collectors.toList()), (r.l("pageNo", 1) - 1) * size, size);
        });
        op("T stockagent.agent.demand.detail", r -> {
            JsonObject o = callOrder(r.s("orderSnKey"));
            List<JsonObject> ds = demands(o);
            String id = r.o("demandId");
            JsonObject d = id.isEmpty() || id.equals("0") ? (openDemand(o) != null ? openDemand(o) : ds.isEmpty() ? null : ds.get(ds.size() - 1))
                    : ds.stream().filter(x -> str(x, "demandId").equals(id)).findFirst().orElseThrow(() -> fail("isv.not-exist", "找车需求不存在"));
            JsonObject t = obj("demandId", 0, "orderDetailRsp", orderRsp(o));
            List<JsonObject> enrolls = new ArrayList<>();
            if (d != null) {
                enrolls = rows(d.getAsJsonArray("enrolls")).map(e -> {
                    JsonObject x = pick(e, "id", "enrollName", "vehicleNumber", "enrollPhone", "expectDate", "status", "arriveStatus");
                    x.addProperty("statusText", num(e, "status") == 10 ? "已报名" : "已取消");
                    return x;
                }).collect(Collectors.toList());
                for (String k : new String[]{"demandId", "vehicleNum", "deadlineLoadDate", "contactName", "contactMobile", "status"}) t.add(k, d.get(k));
                t.addProperty("shareUrl", b.page("demand-" + str(d, "demandId"), "找车", str(o, "sourceCityName") + " → " + str(o, "targetCityMame") + "，"
                        + str(o, "firstStockName") + "，需要 " + str(d, "vehicleNum") + " 车，最晚装货 " + day(num(d, "deadlineLoadDate"), "yyyy-MM-dd")
                        + "，联系人 " + str(d, "contactName") + " " + str(d, "contactMobile")));
                t.addProperty("statusText", statusText(num(d, "status")));
                t.addProperty("enrollNumCount", enrolls.size());
                t.addProperty("expectIncome", yuan(fee(o) * num(d, "vehicleNum")));
            }
            long size = r.l("pageSize", 0);
            JsonObject rows = size == 0 ? obj("count", enrolls.size(), "sum", enrolls.size(), "list", new JsonArray())
                    : page(enrolls, (Math.max(1, r.l("pageNum", 1)) - 1) * size, size);
            return obj("transportDemandDetailRsp", t, "numberRspList", rows);
        });
        op("T stockagent.agent.publish.demand", r -> {
            JsonObject o = callOrder(r.s("orderSnKey"));
            if (num(o, "tradeStockState") == 9) throw fail("isv.order-closed", "订单已关闭");
            if (openDemand(o) != null) throw fail("isv.demand-exists", "该订单已在找车中");
            if (r.l("vehicleNum") <= 0) throw fail("isv.invalid-parameter:vehicleNum", "请输入需要车数");
            o.getAsJsonArray("demands").add(obj("demandId", b.seq(), "vehicleNum", r.l("vehicleNum"), "deadlineLoadDate", r.l("deadlineLoadDate"),
                    "contactName", r.o("contactName"), "contactMobile", r.o("contactMobile"), "status", 10,
                    "demandPublishDate", System.currentTimeMillis(), "demandCloseDate", 0, "enrolls", new JsonArray()));
            return obj("tips", "发布成功");
        });
        op("T stockagent.agent.demand.operate", r -> {
            JsonObject d = locate(r.s("demandId"), null)[1];
            long st = r.l("status");
            if (st != 20 && st != 40) throw fail("isv.invalid-parameter:status", "操作不正确");
            if (num(d, "status") != 10) throw fail("isv.demand-closed", "找车已结束");
            d.addProperty("status", st);
            d.addProperty("demandCloseDate", System.currentTimeMillis());
            return obj("tips", st == 20 ? "找车已完成" : "找车已取消");
        });
        op("T stockagent.agent.enrollNumber.operate", r -> {
            JsonObject e = locate(null, r.s("enrollNumberId"))[2];
            e.addProperty("arriveStatus", num(e, "arriveStatus") == 10 ? 20 : 10);
            return obj("tips", num(e, "arriveStatus") == 10 ? "已标记为会到" : "已标记为不会到");
        });
        op("T stockagent.agent.enrollnumber.list", r -> {
            JsonObject o = callOrder(r.s("orderSnKey"));
            List<JsonObject> list = demands(o).stream().map(d -> {
                List<JsonObject> es = rows(d.getAsJsonArray("enrolls")).collect(Collectors.toList());
                long arrive = es.stream().filter(e -> num(e, "arriveStatus") == 10).count();
                return obj("demandId", num(d, "demandId"), "demandPublishDate", num(d, "demandPublishDate"), "demandCloseDate", num(d, "demandCloseDate"),
                        "agentFee", yuan(fee(o) * arrive), "applyVehicleCount", es.size(), "arriveVehicleCount", arrive);
            }).collect(Collectors.toList());
            Collections.reverse(list);
            long size = r.l("pageSize", 20);
            return page(list, (r.l("pageNo", 1) - 1) * size, size);
        });
        op("T stockagent.agent.enrollNumber.detail", r -> {
            JsonObject[] x = locate(null, r.s("enrollNumberId"));
            JsonObject e = x[2];
            return obj("changeFee", str(e, "changeFee"), "changeReason", str(e, "changeReason"), "informationFee", str(x[0], "informationFee"),
                    "informationFeeType", e.has("informationFeeType") ? num(e, "informationFeeType") : 10,
                    "enrollDriverRsp", pick(e, "enrollCode", "enrollPhone", "enrollName", "expectDate", "orderNumber", "vehicleNumber"),
                    "tradeOrderRsp", orderRsp(x[0]));
        });
    }

    // ---- transport orders (phase 1 待确认, 2 待装货, 3 待卸货, 4 已完结, 5 已取消), contracts, statistics ----

    static final String[] PHASES = {"", "待确认", "待装货", "待卸货", "已完结", "已取消"};

    JsonObject orderRow(JsonObject o) {
        JsonObject x = pick(o, "ordernumber", "drivername", "sourcename", "targetname", "stockkind", "stockunit", "payStatusDesc");
        x.addProperty("drivermobile", str(o, "driverphone"));
        x.addProperty("paltenumber", str(o, "platenumber"));
        x.addProperty("freightrrates", str(o, "freightrates"));
        x.addProperty("orderstatmemo", PHASES[(int) num(o, "phase")]);
        return x;
    }

    boolean between(long t, Req r) {
        long from = r.l("begindate", 0), to = r.l("enddate", 0);
        return (from == 0 || t >= from) && (to == 0 || t <= to);
    }

    /** Signed orders (those with a sign time) in the request's date range. */
    List<JsonObject> signed(Req r) { return b.where("orders", o -> num(o, "signtime") > 0 && between(num(o, "signtime"), r)); }

    JsonObject sums(List<JsonObject> os, JsonObject x) {
        x.addProperty("ordercount", os.size());
        x.addProperty("incomebyself", os.stream().mapToLong(o -> num(o, "incomebyself")).sum());
        x.addProperty("paybyself", os.stream().mapToLong(o -> num(o, "paybyself")).sum());
        return x;
    }

    void orders() {
        op("T stockagent.order.list.query", r -> {
            int type = r.i("querytype"), st = (int) r.l("orderstate", 0);
            List<JsonObject> all = b.where("orders", o -> {
                long ph = num(o, "phase");
                boolean inType = type == 1 ? ph <= 3 : ph >= 4;
                boolean inState = st == 0 || ph == (type == 1 ? st : st + 3);
                return inType && inState && (type == 1 || between(num(o, "createdate"), r));
            });
            all.sort(Comparator.comparingLong((JsonObject o) -> num(o, "createdate")).reversed());
            return page(all.stream().map(this::orderRow).collect(Collectors.toList()), r.l("start", 0), r.l("limit", 10));
        });
        op("T stockagent.order.detail.query", r -> {
            JsonObject d = b.need("orders", "ordernumber", r.s("ordernumber"), "运单").deepCopy();
            d.addProperty("orderstate", PHASES[(int) num(d, "phase")]);
            d.add("sourcestockaddresses", arr(obj("addressname", str(d, "loadname"))));
            d.add("targetstockaddresses", arr(obj("addressname", str(d, "unloadname"))));
            return d;
        });
        op("T stockagent.authcode.contract.sms", r -> { b.sendSms(str(r.me, "agentmobile")); return obj(); });
        op("T stockagent.authcode.contract.checksms", r -> { b.useSms(str(r.me, "agentmobile"), r.s("authCode")); return obj(); });
        op("F contract.offfind", r -> {
            JsonObject c = b.need("contracts", "contractnum", r.s("contractNum"), "合同");
            return obj("html", b.page("contract-" + str(c, "contractnum"), str(c, "title"), str(c, "text")), "sign", bool(c, "issign"),
                    "contractnum", str(c, "contractnum"), "issign", bool(c, "issign"));
        });
        op("T stockagent.company.query", r -> {
            Map<String, String> cs = new LinkedHashMap<>();
            b.rows("orders").forEach(o -> cs.put(str(o, "companycode"), str(o, "companyname")));
            return obj("list", arr(cs.entrySet().stream().map(e -> obj("companycode", e.getKey(), "companyname", e.getValue())).collect(Collectors.toList())));
        });
        op("T stockagent.company.statics.query", r -> {
            String company = r.o("companycode").equals("0") ? "" : r.o("companycode");
            List<JsonObject> os = signed(r).stream().filter(o -> company.isEmpty() || str(o, "companycode").equals(company)).collect(Collectors.toList());
            Map<String, List<JsonObject>> lines = os.stream().collect(Collectors.groupingBy(o -> str(o, "loadcode") + "|" + str(o, "unloadcode"), LinkedHashMap::new, Collectors.toList()));
            JsonObject t = sums(os, new JsonObject());
            return obj("ordertotalcount", String.valueOf(os.size()), "incometotalbyself", t.get("incomebyself"), "paytotalbyself", t.get("paybyself"),
                    "list", arr(lines.values().stream().map(l -> sums(l, pick(l.get(0), "loadcode", "loadname", "unloadcode", "unloadname"))).collect(Collectors.toList())));
        });
        op("T stockagent.company.line.statics.query", r -> {
            Map<String, List<JsonObject>> days = line(r).stream().collect(Collectors.groupingBy(o -> day(num(o, "signtime"), "yyyy-MM-dd"), TreeMap::new, Collectors.toList()));
            return obj("list", arr(days.entrySet().stream().map(e -> sums(e.getValue(), obj("dayformat", e.getKey()))).collect(Collectors.toList())));
        });
        op("T stockagent.company.line.list.query", r -> page(b.where("orders", o -> num(o, "signtime") > 0 && str(o, "loadcode").equals(r.o("loadcode"))
                && str(o, "unloadcode").equals(r.o("unloadcode")) && day(num(o, "signtime"), "yyyy-MM-dd").equals(r.s("dateformat")))
                .stream().map(o -> pick(o, "ordernumber", "drivername", "driverphone", "platenumber", "signtime", "stockkind", "stockunit", "incomebyself", "paybyself"))
                .collect(Collectors.toList()), r.l("start", 0), r.l("limit", 10)));
        op("T stockagent.company.line.statics.email", r -> {
            String email = r.s("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("isv.invalid-parameter:email", "邮箱格式不正确");
            String company = r.o("companyCode");
            List<JsonObject> os = signed(r).stream().filter(o -> (company.isEmpty() || str(o, "companycode").equals(company))
                    && (r.o("loadcode").isEmpty() || str(o, "loadcode").equals(r.o("loadcode")))
                    && (r.o("unloadcode").isEmpty() || str(o, "unloadcode").equals(r.o("unloadcode")))).collect(Collectors.toList());
            StringBuilder csv = new StringBuilder("运单号,签收时间,司机,车牌,装货地,卸货地,应收,代付\n");
            os.forEach(o -> csv.append(String.join(",", str(o, "ordernumber"), day(num(o, "signtime"), "yyyy-MM-dd HH:mm"), str(o, "drivername"),
                    str(o, "platenumber"), str(o, "loadname"), str(o, "unloadname"), yuan(num(o, "incomebyself")), yuan(num(o, "paybyself")))).append('\n'));
            String file = "export-" + b.seq() + ".csv";
            b.files.put(file, csv.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // This stub does not send any mail, unlike the real export, which emails the statement
            // to the given address; here it keeps the CSV in the backend's file map and prints the
            // address, order count and download link to standard output.
            System.out.println("MAIL to " + email + ": " + os.size() + " orders, " + b.url(file));
            b.table("exports").add(obj("beginDate", r.l("begindate", 0), "endDate", r.l("enddate", 0), "companyName", r.o("companyName"),
                    "companyCode", company, "createTime", System.currentTimeMillis(), "email", email, "fromAddressName", r.o("loadName"),
                    "fromAddressCode", r.o("loadcode"), "toAddressName", r.o("unloadName"), "toAddressCode", r.o("unloadcode")));
            return obj("tips", "导出成功，请查收邮件");
        });
        op("T stockagent.agentinfo.export.history", r -> {
            List<JsonObject> all = b.where("exports", x -> true);
            Collections.reverse(all);
            return page(all, r.l("start", 0), r.l("limit", 10));
        });
        op("T stockagent.agentinfo.query", r -> {
            boolean refunds = r.l("orderstate", 1) == 2;
            List<JsonObject> all = b.where("infofees", f -> (num(f, "refundstate") > 0) == refunds && between(num(f, "createdate"), r)
                    && (r.o("payway").isEmpty() || str(f, "payway").equals(r.o("payway")))
                    && (r.o("refundstate").isEmpty() || str(f, "refundstate").equals(r.o("refundstate")))
                    && str(f, "loadname").contains(r.o("loadname")) && str(f, "unloadname").contains(r.o("unloadname"))
                    && str(f, "platenumber").contains(r.o("platenumber")) && str(f, "drivermobile").contains(r.o("drivermobile")));
            all.sort(Comparator.comparingLong((JsonObject f) -> num(f, "createdate")).reversed());
            JsonObject p = page(all, r.l("start", 0), r.l("limit", 10));
            p.addProperty("sum", all.stream().mapToLong(f -> num(f, "informationfees")).sum());
            return p;
        });
        op("T stockagent.agentinfo.refund", r -> {
            JsonObject f = b.need("infofees", "preordercode", r.s("preordercode"), "信息费订单");
            if (num(f, "refundstate") > 0) throw fail("isv.refunded", "该信息费已退订");
            long fee = num(f, "informationfees");
            if (num(f, "payway") == 1) Money.move(b, -fee, "信息费退款-" + str(f, "drivername"), "退款原因", r.o("memo"));
            f.addProperty("refundstate", 2);
            f.addProperty("refundmemo", r.o("memo"));
            f.addProperty("refunddate", System.currentTimeMillis());
            return obj("tips", "退订成功");
        });
    }

    List<JsonObject> line(Req r) {
        return signed(r).stream().filter(o -> str(o, "loadcode").equals(r.o("loadcode")) && str(o, "unloadcode").equals(r.o("unloadcode"))).collect(Collectors.toList());
    }

    // ---- circle (friend drivers), groups, my drivers, fleet captains ----

    JsonObject driver(String code) { return b.need("drivers", "drivercode", code, "司机"); }

    JsonObject circleRow(JsonObject d) {
        JsonObject x = pick(d, "drivercode", "drivername", "drivermobile", "driverheadurl", "driverplatenumber", "runstate");
        x.addProperty("ordercount", b.where("orders", o -> str(o, "drivercode").equals(str(d, "drivercode"))).size());
        return x;
    }

    List<JsonObject> circleRows(Collection<String> codes) {
        return codes.stream().map(c -> b.find("drivers", "drivercode", c)).filter(Objects::nonNull).map(this::circleRow).collect(Collectors.toList());
    }

    static List<String> codesOf(JsonObject group) { return split(str(group, "members")); }

    JsonObject agentRow(JsonObject d) {
        return obj("agentcode", str(d, "drivercode"), "agentname", str(d, "drivername"), "agentmobile", str(d, "drivermobile"),
                "agentheadurl", str(d, "driverheadurl"), "isprivate", b.codes("mydrivers").contains(str(d, "drivercode")));
    }

    JsonObject captainList() {
        Set<String> rel = b.codes("captainrels");
        return page(b.where("captains", c -> rel.contains(str(c, "userCode"))), 0, 0);
    }

    void people() {
        op("T stockagent.driver.freiendquery", r -> page(circleRows(b.codes("circle")), r.l("start", 0), r.l("limit", 10)));
        op("T stockagent.driver.freiend.delete", r -> {
            String code = r.s("usercode");
            Set<String> c = b.codes("circle");
            if (!c.remove(code)) throw fail("isv.not-friend", "该司机不在车友圈中");
            b.setCodes("circle", c);
            b.rows("groups").forEach(g -> { List<String> m = split(str(g, "members")); m.remove(code); g.addProperty("members", String.join(",", m)); });
            return obj("tips", "删除成功");
        });
        op("T stockagent.driver.querybykeyword", r -> {
            String k = r.s("keyword");
            return obj("list", arr(b.where("drivers", d -> str(d, "drivername").contains(k) || str(d, "drivermobile").contains(k) || str(d, "driverplatenumber").contains(k))
                    .stream().map(d -> pick(d, "drivercode", "drivername", "driverheadurl", "driverplatenumber", "drivermobile")).collect(Collectors.toList())));
        });
        op("T stockagent.driver.detailquery", r -> {
            JsonObject d = driver(r.s("usercode"));
            JsonObject x = circleRow(d);
            x.addProperty("mileage", str(d, "mileage"));
            x.addProperty("relationstate", b.codes("circle").contains(str(d, "drivercode")) ? 1 : 0);
            Map<String, List<JsonObject>> lines = b.where("orders", o -> str(o, "drivercode").equals(str(d, "drivercode"))).stream()
                    .collect(Collectors.groupingBy(o -> str(o, "loadname") + "|" + str(o, "unloadname"), LinkedHashMap::new, Collectors.toList()));
            x.add("list", arr(lines.values().stream().map(l -> obj("loadname", str(l.get(0), "loadname"), "unloadname", str(l.get(0), "unloadname"), "ordercount", l.size())).collect(Collectors.toList())));
            return x;
        });
        op("T stockagent.driver.invite", r -> {
            String code = str(driver(r.s("usercode")), "drivercode");
            Set<String> c = b.codes("circle");
            if (!c.add(code)) throw fail("isv.already-friend", "该司机已在车友圈中");
            b.setCodes("circle", c);
            return obj("tips", "已添加到车友圈");
        });
        op("T query.group.list", r -> obj("list", arr(b.where("groups", g -> str(g, "grouptype").equals(r.o("grouptype").isEmpty() ? "1" : r.o("grouptype")))
                .stream().map(g -> obj("id", num(g, "id"), "groupname", str(g, "groupname"), "grouptype", num(g, "grouptype"), "groupmebcount", split(str(g, "members")).size()))
                .collect(Collectors.toList()))));
        op("T create.group", r -> {
            List<String> m = split(r.o("usercodes"));
            m.forEach(this::driver);
            b.table("groups").add(obj("id", b.seq(), "groupname", r.s("groupname"), "grouptype", r.l("grouptype", 1), "members", String.join(",", m)));
            return obj("tips", "创建成功");
        });
        op("T delete.group.by.id", r -> {
            if (!b.remove("groups", g -> str(g, "id").equals(r.s("id")))) throw fail("isv.not-exist", "分组不存在");
            return obj("tips", "删除成功");
        });
        op("T query.mebs.in.group", r -> page(circleRows(split(str(group(r), "members"))), 0, 0));
        op("T update.group.name", r -> { group(r).addProperty("groupname", r.s("groupname")); return obj("tips", "修改成功"); });
        op("T add.meb.to.group", r -> {
            JsonObject g = group(r);
            Set<String> m = new LinkedHashSet<>(split(str(g, "members")));
            for (String c : split(r.s("usercodes"))) m.add(str(driver(c), "drivercode"));
            g.addProperty("members", String.join(",", m));
            return obj("tips", "添加成功");
        });
        op("T remove.meb.from.group", r -> {
            JsonObject g = group(r);
            List<String> m = split(str(g, "members"));
            if (!m.removeAll(split(r.s("usercodes")))) throw fail("isv.not-exist", "该司机不在分组中");
            g.addProperty("members", String.join(",", m));
            return obj("tips", "移除成功");
        });
        op("T stockagent.agent.driverlist", r -> obj("list", arr(b.codes("mydrivers").stream().map(this::driver).map(this::agentRow).collect(Collectors.toList()))));
        op("T stockagent.query.bymobileorname", r -> {
            String k = r.s("keyword");
            return obj("list", arr(b.where("drivers", d -> str(d, "drivername").contains(k) || str(d, "drivermobile").contains(k))
                    .stream().map(this::agentRow).collect(Collectors.toList())));
        });
        op("T stockagent.agent.insert", r -> {
            Set<String> m = b.codes("mydrivers");
            if (!m.add(str(driver(r.s("usercode")), "drivercode"))) throw fail("isv.already-added", "已添加该司机");
            b.setCodes("mydrivers", m);
            return obj("tips", "添加成功");
        });
        op("T stockagent.agent.delete", r -> {
            Set<String> m = b.codes("mydrivers");
            if (!m.remove(r.s("usercode"))) throw fail("isv.not-exist", "司机不存在");
            b.setCodes("mydrivers", m);
            return obj("tips", "删除成功");
        });
        op("ALL driverCaptain.agent.rel.list", r -> captainList());
        op("ALL driverCaptain.captainVehicle.query.mobile", r -> {
            JsonObject c = b.find("captains", "userMobile", r.s("mobile"));
            if (c == null) throw fail("isv.not-exist", "未找到该车队长");
            return c.deepCopy();
        });
        op("ALL driverCaptain.agent.rel.add", r -> {
            Set<String> rel = b.codes("captainrels");
            List<String> ok = new ArrayList<>(), bad = new ArrayList<>();
            for (String c : split(r.s("captainCodes"))) (b.find("captains", "userCode", c) != null && rel.add(c) ? ok : bad).add(c);
            b.setCodes("captainrels", rel);
            if (ok.isEmpty()) throw fail("isv.captain-add-failed", "车队长不存在或已添加");
            return obj("success", arr(ok.toArray()), "failure", arr(bad.toArray()), "tips", "添加成功");
        });
        op("ALL driverCaptain.agent.rel.delete", r -> {
            Set<String> rel = b.codes("captainrels");
            List<String> ok = new ArrayList<>(), bad = new ArrayList<>();
            for (String c : split(r.s("captainCodes"))) (rel.remove(c) ? ok : bad).add(c);
            b.setCodes("captainrels", rel);
            if (ok.isEmpty()) throw fail("isv.not-exist", "车队长不存在");
            return obj("success", arr(ok.toArray()), "failure", arr(bad.toArray()), "tips", "删除成功");
        });
    }

    JsonObject group(Req r) { return b.need("groups", "id", r.s("id"), "分组"); }
}
