// Stand-in for the app's backend: the account (/app/io: balance in fen, refund to an Alipay account checked
// with the pay password, income and expenditure rows). No money really moves.
package stubserver;

import stubserver.StubServer.Req;
import stubserver.Store.User;

import java.util.List;
import java.util.stream.Collectors;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

final class IoApi {
    private IoApi() { }

    static void register(StubServer s) {
        Store st = s.store();
        s.on("/app/io/findAvailableAmount", q -> {
            CrowdfundingApi.settleAll(st);
            User u = st.user(q.p("userId"));
            return u == null ? fail(404, "用户不存在") : ok(String.valueOf(u.balance));
        });
        s.on("/app/io/aliPayRefund", q -> {
            CrowdfundingApi.settleAll(st);
            User u = st.user(q.p("userId"));
            int amount = q.i("amount");
            if (u == null || u.payPassword.isEmpty() || !u.payPassword.equalsIgnoreCase(q.p("md5PayPassword"))) return fail(401, "支付密码错误");
            if (amount <= 0 || amount > u.balance || q.p("realName").trim().isEmpty() || q.p("accountNumber").trim().isEmpty())
                return fail(400, "退款信息有误");
            u.balance -= amount;
            Store.Refund r = new Store.Refund();
            r.refundId = st.refunds.size() + 1;
            r.userId = u.userId;
            r.amount = amount;
            r.realName = q.p("realName").trim();
            r.accountNumber = q.p("accountNumber").trim();
            st.refunds.add(r);
            st.io(u.userId, "O", amount, "退款到支付宝：" + r.accountNumber);
            return ok("");
        });
        s.on("/app/io/initUserIO", q -> ios(st, q, false));
        s.on("/app/io/moreUserIO", q -> ios(st, q, true));
    }

    private static StubServer.Reply ios(Store st, Req q, boolean more) {
        CrowdfundingApi.settleAll(st);
        List<Store.IO> rows = st.ios.stream().filter(r -> r.userId == q.i("userId") && r.io.equals(q.p("io"))).collect(Collectors.toList());
        return ok(StubServer.page(rows, r -> r.ioId, q.p("indexIOId"), more).stream()
                .map(r -> obj("ioId", r.ioId, "content", r.content, "createTime", r.createTime, "amount", r.amount))
                .collect(Collectors.toList()));
    }
}
