// Stand-in for the app's backend: crowdfunding (/app/crowdfunding: create with cover and rewards, review
// state, lists, details, delivery addresses, support paid from the balance, orders, delivery, self-pickup
// check, complaints) and the settlement of finished crowdfundings.
package stubserver;

import stubserver.StubServer.Req;
import stubserver.Store.Consignee;
import stubserver.Store.Crowdfunding;
import stubserver.Store.Order;
import stubserver.Store.Reward;
import stubserver.Store.User;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

final class CrowdfundingApi {
    private static final long DAY = 24L * 3600 * 1000;

    private CrowdfundingApi() { }

    static void register(StubServer s) {
        Store st = s.store();
        s.on("/app/crowdfunding/createCrowdfunding", q -> {
            User u = st.user(q.p("userId"));
            if (u == null) return fail(404, "用户不存在");
            if (q.p("crowdFundingName").trim().isEmpty() || q.i("amount") <= 0 || q.i("durationDay") <= 0) return fail(400, "创建失败");
            Crowdfunding cf = new Crowdfunding();
            cf.crowdfundingId = st.crowdfundings.size() + 1;
            cf.userId = u.userId;
            cf.universityId = q.p("universityId").isEmpty() ? u.universityId : q.i("universityId");
            cf.provinceId = st.universities.stream().filter(x -> x.universityId == cf.universityId)
                    .mapToInt(x -> x.provinceId).findFirst().orElse(0);
            cf.crowdfundingName = q.p("crowdFundingName").trim();
            cf.location = q.p("location");
            cf.intro = q.p("intro");
            cf.details = q.p("details");
            cf.amount = q.i("amount");
            cf.durationDay = q.i("durationDay");
            if (q.file("icon") != null) cf.icon = s.save(q.file("icon"));
            cf.createTime = Store.now();
            st.crowdfundings.add(cf);
            for (int i = 0; q.has("rewardAmount" + i); i++) {
                Reward r = new Reward();
                r.rewardId = st.rewards.size() + 1;
                r.crowdfundingId = cf.crowdfundingId;
                r.rewardAmount = q.i("rewardAmount" + i);
                r.peopleNum = q.i("peopleNum" + i);
                r.deliveryway = "1".equals(q.p("deliveryway" + i)) ? "1" : "0";
                r.deliveryAmount = q.i("deliveryAmount" + i);
                r.pickupAddress = q.p("pickupAddress" + i);
                r.deliveryDays = q.p("deliveryDays" + i);
                r.details = q.p("details" + i);
                if (q.file("image" + i) != null) r.small = s.save(q.file("image" + i));
                st.rewards.add(r);
            }
            return ok("");
        });
        s.on("/app/crowdfunding/initCrowdfundingList", q -> ok(list(st, live(q), q, false)));
        s.on("/app/crowdfunding/moreCrowdfundingList", q -> ok(list(st, live(q), q, true)));
        s.on("/app/crowdfunding/initCrowdfundingList4Creater", q -> ok(list(st, cf -> cf.userId == q.i("userId"), q, false)));
        s.on("/app/crowdfunding/moreCrowdfundingList4Creater", q -> ok(list(st, cf -> cf.userId == q.i("userId"), q, true)));
        s.on("/app/crowdfunding/initCrowdfundingList4Supporter", q -> ok(list(st, supported(st, q), q, false)));
        s.on("/app/crowdfunding/moreCrowdfundingList4Supporter", q -> ok(list(st, supported(st, q), q, true)));
        s.on("/app/crowdfunding/loadCrowdfundingInfo", q -> {
            Crowdfunding cf = Store.byId(st.crowdfundings, q.p("crowdfundingId"));
            if (cf == null) return fail(404, "众筹不存在");
            Map<String, Object> m = view(st, cf);
            User u = st.users.get(cf.userId - 1);
            Map<String, Object> b = UserApi.brief(st, u);
            m.put("details", cf.details);
            m.put("userItem", obj("userId", u.userId, "nick", u.nick, "sex", u.sex, "smallheadicon", u.smallHeadIcon,
                    "universityName", b.get("universityName")));
            m.put("crowdfundingReward", st.rewards.stream().filter(r -> r.crowdfundingId == cf.crowdfundingId)
                    .map(r -> reward(st, r)).collect(Collectors.toList()));
            return ok(m);
        });
        s.on("/app/crowdfunding/createConsignee", q -> {
            if (st.user(q.p("userId")) == null || blank(q, "name", "mobile", "address")) return fail(400, "创建收货人信息失败");
            Consignee c = new Consignee();
            c.consigneeId = st.consignees.size() + 1;
            c.userId = q.i("userId");
            c.consigneeName = q.p("name");
            c.mobile = q.p("mobile");
            c.address = q.p("address");
            st.consignees.add(c);
            return ok(String.valueOf(c.consigneeId));
        });
        s.on("/app/crowdfunding/resetConsignee", q -> {
            Consignee c = Store.byId(st.consignees, q.p("consigneeId"));
            if (c == null || c.deleted || blank(q, "name", "mobile", "address")) return fail(400, "编辑收货人信息失败");
            c.consigneeName = q.p("name");
            c.mobile = q.p("mobile");
            c.address = q.p("address");
            return ok("");
        });
        s.on("/app/crowdfunding/loadConsigneeList", q -> ok(st.consignees.stream().filter(c -> !c.deleted && c.userId == q.i("userId"))
                .map(c -> obj("consigneeId", c.consigneeId, "consigneeName", c.consigneeName, "mobile", c.mobile, "address", c.address))
                .collect(Collectors.toList())));
        s.on("/app/crowdfunding/delConsignee", q -> {
            Consignee c = Store.byId(st.consignees, q.p("consigneeId"));
            if (c == null || c.deleted || c.userId != q.i("userId")) return fail(404, "删除失败");
            c.deleted = true;
            return ok("");
        });
        s.on("/app/crowdfunding/supportCrowdfunding", q -> {
            Crowdfunding cf = Store.byId(st.crowdfundings, q.p("crowdfundingId"));
            Reward r = Store.byId(st.rewards, q.p("rewardId"));
            User u = st.user(q.p("userId"));
            if (cf == null || r == null || u == null || r.crowdfundingId != cf.crowdfundingId) return fail(404, "众筹不存在");
            if (!"Y".equals(cf.isLive) || "Y".equals(view(st, cf).get("isFinish"))) return fail(400, "众筹不在进行中");
            if (cf.userId == u.userId) return fail(403, "不能支持自己的众筹");
            int num = q.i("num");
            if (num < 1 || r.peopleNum > 0 && sold(st, r) + num > r.peopleNum) return fail(400, "名额不足");
            boolean pickup = "1".equals(r.deliveryway);
            if (q.i("orderAmount") != r.rewardAmount * num || q.i("amount") != q.i("orderAmount") + (pickup ? 0 : r.deliveryAmount))
                return fail(400, "金额不符");
            Consignee c = Store.byId(st.consignees, q.p("consigneeId"));
            if (!pickup && (c == null || c.deleted || c.userId != u.userId)) return fail(400, "请选择收货地址");
            if (u.balance < q.i("amount")) return fail(206, "余额不足");
            u.balance -= q.i("amount");
            Order o = new Order();
            o.crowdfundingOrderId = st.orders.size() + 1;
            o.crowdfundingId = cf.crowdfundingId;
            o.rewardId = r.rewardId;
            o.userId = u.userId;
            o.num = num;
            o.amount = q.i("amount");
            o.orderAmount = q.i("orderAmount");
            if (!pickup) {
                o.consigneeName = c.consigneeName;
                o.mobile = c.mobile;
                o.address = c.address;
            } else {
                o.authCode = String.format("%06d", new SecureRandom().nextInt(1000000));
            }
            o.createTime = Store.now();
            st.orders.add(o);
            st.io(u.userId, "O", o.amount, "支持众筹：" + cf.crowdfundingName);
            return ok(String.valueOf(o.crowdfundingOrderId));
        });
        s.on("/app/crowdfunding/loadMyCrowdfundingOrderList", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Order o : st.orders)
                if (o.userId == q.i("userId") && o.crowdfundingId == q.i("crowdfundingId")) out.add(0, order(st, o, q.i("userId")));
            return ok(out);
        });
        s.on("/app/crowdfunding/loadCrowdfundingOrderDetails", q -> {
            Order o = Store.byId(st.orders, q.p("crowdfundingOrderId"));
            if (o == null || o.crowdfundingId != q.i("crowdfundingId")) return fail(404, "订单不存在");
            if (o.userId != q.i("userId") && creator(st, o) != q.i("userId")) return fail(403, "无权查看");
            return ok(order(st, o, q.i("userId")));
        });
        s.on("/app/crowdfunding/initCrowdfundingOrderList", q -> supporters(st, q, false));
        s.on("/app/crowdfunding/moreCrowdfundingOrderList", q -> supporters(st, q, true));
        s.on("/app/crowdfunding/deliverCrowdfundingOrder4Express", q -> {
            Order o = Store.byId(st.orders, q.p("crowdfundingOrderId"));
            if (o == null || creator(st, o) != q.i("userId") || "1".equals(st.rewards.get(o.rewardId - 1).deliveryway)
                    || q.p("expressNumber").trim().isEmpty()) return fail(400, "发货失败");
            o.isDeliver = "Y";
            o.expressNumber = q.p("expressNumber").trim();
            return ok("");
        });
        // Fetched as a GET from the self-pickup QR; the app counts any body holding "200" as success.
        s.on("/app/crowdfunding/confirmCrowdfundingOrder4Self", q -> {
            Order o = Store.byId(st.orders, q.p("crowdfundingOrderId"));
            if (o == null || o.crowdfundingId != q.i("crowdfundingId") || o.userId != q.i("userId")
                    || !"1".equals(st.rewards.get(o.rewardId - 1).deliveryway) || !"N".equals(o.isDeliver)
                    || !UserApi.md5(o.authCode).equalsIgnoreCase(q.p("authCode"))) return fail(400, "验证失败");
            o.isDeliver = "Y";
            return ok("");
        });
        s.on("/app/crowdfunding/createCrowdfundingComplain", q -> {
            Order o = Store.byId(st.orders, q.p("crowdfundingOrderId"));
            if (o == null || o.userId != q.i("userId") || o.crowdfundingId != q.i("crowdfundingId")
                    || q.p("content").trim().isEmpty()) return fail(400, "提交失败");
            Store.Complaint c = new Store.Complaint();
            c.complainId = st.complaints.size() + 1;
            c.userId = o.userId;
            c.crowdfundingId = o.crowdfundingId;
            c.crowdfundingOrderId = o.crowdfundingOrderId;
            c.content = q.p("content");
            st.complaints.add(c);
            return ok("");
        });
    }

    /**
     * The crowdfunding with its derived values. A finished one is settled once: if it reached its
     * amount the creator is paid what the supporters paid, else each supporter is refunded.
     */
    static Map<String, Object> view(Store st, Crowdfunding cf) {
        List<Order> orders = st.orders.stream().filter(o -> o.crowdfundingId == cf.crowdfundingId).collect(Collectors.toList());
        int have = orders.stream().mapToInt(o -> o.orderAmount).sum();
        long left = started(cf) + cf.durationDay * DAY - System.currentTimeMillis();
        boolean finished = left <= 0, succeeded = have >= cf.amount;
        if (finished && !cf.settled) {
            cf.settled = true;
            if (succeeded) {
                long paid = orders.stream().mapToLong(o -> o.amount).sum();
                st.users.get(cf.userId - 1).balance += paid;
                st.io(cf.userId, "I", paid, "众筹成功：" + cf.crowdfundingName);
            } else {
                for (Order o : orders) {
                    st.users.get(o.userId - 1).balance += o.amount;
                    st.io(o.userId, "I", o.amount, "众筹失败退款：" + cf.crowdfundingName);
                }
            }
        }
        return obj("crowdfundingId", cf.crowdfundingId, "crowdfundingName", cf.crowdfundingName, "icon", cf.icon,
                "intro", cf.intro, "userId", cf.userId, "amount", cf.amount, "haveAmount", have,
                "supportPeopleNum", orders.stream().map(o -> o.userId).distinct().count(),
                "surplusDay", finished ? 0 : (int) ((left + DAY - 1) / DAY), "isLive", cf.isLive,
                "isFinish", finished ? "Y" : "N", "isSucceed", succeeded ? "Y" : "N");
    }

    /** Settles every finished crowdfunding, so balances and account rows are current. */
    static void settleAll(Store st) {
        for (Crowdfunding cf : st.crowdfundings) view(st, cf);
    }

    private static long started(Crowdfunding cf) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cf.createTime).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    private static boolean blank(Req q, String... keys) {
        for (String k : keys) if (q.p(k).trim().isEmpty()) return true;
        return false;
    }

    /** Live crowdfundings of a university, else of a province, else all ("0" = no filter). */
    private static Predicate<Crowdfunding> live(Req q) {
        int uni = q.i("universityId"), prov = q.i("provinceId");
        return cf -> "Y".equals(cf.isLive) && (uni > 0 ? cf.universityId == uni : prov <= 0 || cf.provinceId == prov);
    }

    private static Predicate<Crowdfunding> supported(Store st, Req q) {
        return cf -> st.orders.stream().anyMatch(o -> o.crowdfundingId == cf.crowdfundingId && o.userId == q.i("userId"));
    }

    private static List<Map<String, Object>> list(Store st, Predicate<Crowdfunding> which, Req q, boolean more) {
        List<Crowdfunding> rows = st.crowdfundings.stream().filter(which).collect(Collectors.toList());
        return page(rows, cf -> cf.crowdfundingId, q.p("indexCrowdfundingId"), more).stream()
                .map(cf -> view(st, cf)).collect(Collectors.toList());
    }

    private static int sold(Store st, Reward r) {
        return st.orders.stream().filter(o -> o.rewardId == r.rewardId).mapToInt(o -> o.num).sum();
    }

    private static int creator(Store st, Order o) { return st.crowdfundings.get(o.crowdfundingId - 1).userId; }

    private static Map<String, Object> reward(Store st, Reward r) {
        return obj("rewardId", r.rewardId, "crowdfundingId", r.crowdfundingId, "rewardAmount", r.rewardAmount,
                "peopleNum", String.valueOf(r.peopleNum), "surplusNum", r.peopleNum > 0 ? r.peopleNum - sold(st, r) : 0,
                "supportPeopleNum", st.orders.stream().filter(o -> o.rewardId == r.rewardId).map(o -> o.userId).distinct().count(),
                "details", r.details, "small", r.small, "deliveryway", r.deliveryway,
                "deliveryAmount", String.valueOf(r.deliveryAmount), "pickupAddress", r.pickupAddress, "deliveryDays", r.deliveryDays);
    }

    /** An order as its buyer and the creator see it; only the buyer gets the pickup code. */
    private static Map<String, Object> order(Store st, Order o, int viewer) {
        User creator = st.users.get(creator(st, o) - 1);
        return obj("crowdfundingOrderId", o.crowdfundingOrderId, "crowdfundingId", o.crowdfundingId, "userId", o.userId,
                "amount", o.amount, "num", o.num, "createTime", o.createTime, "isDeliver", o.isDeliver,
                "expressNumber", o.expressNumber, "consigneeName", o.consigneeName, "mobile", o.mobile, "address", o.address,
                "authCode", viewer == o.userId ? o.authCode : "", "nick", creator.nick, "createrId", creator.userId,
                "headIcon", creator.headIcon, "crowdfundingReward", reward(st, st.rewards.get(o.rewardId - 1)));
    }

    /** The creator's list of one reward's orders, with each supporter. */
    private static StubServer.Reply supporters(Store st, Req q, boolean more) {
        Crowdfunding cf = Store.byId(st.crowdfundings, q.p("crowdfundingId"));
        if (cf == null || cf.userId != q.i("userId")) return fail(403, "无权查看");
        List<Order> rows = st.orders.stream().filter(o -> o.crowdfundingId == cf.crowdfundingId && o.rewardId == q.i("rewardId"))
                .collect(Collectors.toList());
        return ok(page(rows, o -> o.crowdfundingOrderId, q.p("indexCrowdfundingOrderId"), more).stream().map(o -> {
            User u = st.users.get(o.userId - 1);
            return obj("crowdfundingOrderId", o.crowdfundingOrderId, "nick", u.nick, "smallHeadIcon", u.smallHeadIcon,
                    "isDeliver", o.isDeliver);
        }).collect(Collectors.toList()));
    }
}
