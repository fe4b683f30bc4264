// Stand-in for the app's backend: accounts (/app/user: login, register, profile, pay password, follows,
// search, nearby people, chat token), /app/operation (feedback, versions) and /app/location.
package stubserver;

import stubserver.StubServer.Reply;
import stubserver.Store.User;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

final class UserApi {
    private UserApi() { }

    static void register(StubServer s) {
        Store st = s.store();
        s.on("/app/user/login", q -> {
            User u = st.users.stream().filter(x -> x.mobile.equals(q.p("mobile"))
                    && x.md5Password.equalsIgnoreCase(q.p("md5Password"))).findFirst().orElse(null);
            if (u == null || q.p("md5Password").isEmpty()) return fail(401, "手机号或密码错误");
            if (!q.p("latitude").isEmpty() && !q.p("longitude").isEmpty()) locate(st, u.userId, q);
            return ok(Collections.singletonList(obj("userId", u.userId)));
        });
        s.on("/app/user/register", q -> {
            if (q.p("mobile").isEmpty() || q.p("md5Password").isEmpty() || q.p("nick").isEmpty()) return fail(400, "注册信息不完整");
            if (byMobile(st, q.p("mobile")) != null) return fail(409, "该手机号已注册");
            if (university(st, q.i("universityId")) == null) return fail(400, "学校不存在");
            User u = new User();
            u.userId = st.users.size() + 1;
            u.mobile = q.p("mobile");
            u.md5Password = q.p("md5Password");
            u.nick = q.p("nick");
            u.sex = q.p("sex");
            u.universityId = q.i("universityId");
            u.enrolYear = q.p("enrolYear");
            if (q.file("headPic") != null) u.headIcon = u.smallHeadIcon = s.save(q.file("headPic"));
            st.users.add(u);
            return ok(Collections.singletonList(obj("userId", u.userId)));
        });
        s.on("/app/user/resetHeadPic", q -> {
            User u = st.user(q.p("userId"));
            if (u == null || q.file("headPic") == null) return fail(400, "修改头像失败");
            u.headIcon = u.smallHeadIcon = s.save(q.file("headPic"));
            return ok(obj("origin", u.headIcon, "small", u.smallHeadIcon));
        });
        s.on("/app/user/forgotPassword", q -> {
            User u = byMobile(st, q.p("mobile"));
            if (u == null || q.p("newMd5Password").isEmpty()) return fail(404, "该手机号未注册");
            u.md5Password = q.p("newMd5Password");
            return ok("");
        });
        s.on("/app/user/findUserQuestion", q -> {
            User u = st.user(q.p("userId"));
            return u == null || u.questionId.isEmpty() ? fail(404, "未设置密保问题") : ok(u.questionId);
        });
        s.on("/app/user/verifySecretQuestion", q -> {
            User u = st.user(q.p("userId"));
            return u != null && !u.questionId.isEmpty() && u.questionId.equals(q.p("questionId"))
                    && u.answer.equals(q.p("answer")) ? ok("") : fail(400, "答案错误");
        });
        s.on("/app/user/loadUniversityList", q -> ok(st.universities.stream()
                .filter(x -> x.cityId.equals(q.p("cityId"))).collect(Collectors.toList())));
        s.on("/app/user/resetEmail", q -> edit(st, q, u -> u.email = q.p("email")));
        s.on("/app/user/resetNick", q -> q.p("nick").isEmpty() ? fail(400, "昵称不能为空") : edit(st, q, u -> u.nick = q.p("nick")));
        s.on("/app/user/resetEnrolYear", q -> edit(st, q, u -> u.enrolYear = q.p("enrolYear")));
        s.on("/app/user/resetMajors", q -> q.i("majorsId") < 1 ? fail(400, "专业不存在") : edit(st, q, u -> u.majorsId = q.i("majorsId")));
        s.on("/app/user/resetMobile", q -> {
            User other = byMobile(st, q.p("mobile"));
            if (q.p("mobile").isEmpty() || other != null && other.userId != q.i("userId")) return fail(409, "该手机号已被使用");
            return edit(st, q, u -> u.mobile = q.p("mobile"));
        });
        s.on("/app/user/resetPayPassword", q -> q.p("newMd5PayPassword").isEmpty() ? fail(400, "支付密码不能为空")
                : edit(st, q, u -> u.payPassword = q.p("newMd5PayPassword")));
        s.on("/app/user/createPayPassword", q -> {
            User u = st.user(q.p("userId"));
            if (u == null || q.p("md5PayPassword").isEmpty()) return fail(400, "创建失败");
            if (!u.payPassword.isEmpty()) return fail(409, "支付密码已存在");
            u.payPassword = md5(q.p("md5PayPassword"));
            u.questionId = q.p("questionId");
            u.answer = q.p("answer");
            return ok("");
        });
        s.on("/app/user/checkPayPasswordIsExist", q -> {
            User u = st.user(q.p("userId"));
            return u == null ? fail(404, "用户不存在") : ok(u.payPassword.isEmpty() ? "0" : "1");
        });
        s.on("/app/user/followUser", q -> {
            User u = st.user(q.p("userId")), f = st.user(q.p("followUserId"));
            if (u == null || f == null || u == f) return fail(400, "关注失败");
            if (st.follows.stream().noneMatch(x -> x.userId == u.userId && x.followUserId == f.userId)) {
                Store.Follow row = new Store.Follow();
                row.userId = u.userId;
                row.followUserId = f.userId;
                st.follows.add(row);
            }
            return ok("");
        });
        s.on("/app/user/cancelFollowUser", q -> {
            st.follows.removeIf(x -> x.userId == q.i("userId") && x.followUserId == q.i("followUserId"));
            return ok("");
        });
        s.on("/app/user/loadFollowUserList", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Follow f : st.follows) if (f.userId == q.i("userId")) out.add(0, brief(st, st.users.get(f.followUserId - 1)));
            return ok(out);
        });
        s.on("/app/user/loadUserInfo", q -> {
            User u = st.user(q.p("userId"));
            if (u == null) return fail(404, "用户不存在");
            Store.University un = university(st, u.universityId);
            boolean follows = st.follows.stream().anyMatch(x -> x.userId == q.i("nowUserId") && x.followUserId == u.userId);
            return ok(obj("userId", u.userId, "mobile", u.mobile, "nick", u.nick, "sex", u.sex, "email", u.email,
                    "universityId", u.universityId, "universityName", un == null ? "" : un.universityName,
                    "majorsName", majorsName(st, u), "enrolYear", u.enrolYear, "headIcon", u.headIcon,
                    "smallHeadIcon", u.smallHeadIcon, "isFollow", follows ? 1 : 0));
        });
        s.on("/app/user/initSearchUserList", q -> searchUsers(st, q, false));
        s.on("/app/user/moreSearchUserList", q -> searchUsers(st, q, true));
        s.on("/app/user/initNearbyUserList4Filter", q -> {
            if (st.user(q.p("userId")) == null) return fail(404, "用户不存在");
            Store.Location me = locate(st, q.i("userId"), q);
            if (me == null) return fail(400, "位置信息无效");
            List<Map<String, Object>> out = st.locations.values().stream()
                    .filter(l -> l.userId != me.userId)
                    .map(l -> st.users.get(l.userId - 1))
                    .filter(u -> q.p("sex").isEmpty() || q.p("sex").equals(u.sex))
                    .map(u -> {
                        Map<String, Object> m = brief(st, u);
                        m.put("distance", distance(me, st.locations.get(u.userId)));
                        return m;
                    })
                    .sorted(Comparator.comparingInt(m -> (Integer) m.get("distance")))
                    .limit(50).collect(Collectors.toList());
            return ok(out);
        });
        s.on("/app/location/clearAllLocation", q -> {
            if (st.user(q.p("userId")) == null) return fail(404, "用户不存在");
            st.locations.remove(q.i("userId"));
            return ok("");
        });
        // Each call issues a new chat token (one per device); the chat stand-in puts off the device holding an older one.
        s.on("/app/user/getRongCloudToken", q -> {
            User u = st.user(q.p("userId"));
            if (u == null) return fail(404, "用户不存在");
            u.rongToken = "rc-" + u.userId + "-" + new BigInteger(64, new SecureRandom()).toString(36);
            return ok(obj("tokenNumber", u.rongToken));
        });
        s.on("/app/operation/userFeedback", q -> {
            if (st.user(q.p("userId")) == null || q.p("userFeedback").trim().isEmpty()) return fail(400, "反馈内容不能为空");
            Store.Feedback f = new Store.Feedback();
            f.feedbackId = st.feedbacks.size() + 1;
            f.userId = q.i("userId");
            f.content = q.p("userFeedback");
            st.feedbacks.add(f);
            return ok("");
        });
        s.on("/app/operation/updateVersions", q -> st.versions.stream()
                .filter(v -> v.versionCode > q.i("versionCode"))
                .max(Comparator.comparingInt(v -> v.versionCode))
                .map(v -> new Reply(200, s.fileUrl(v.apkFile), obj("name", v.name, "content", v.content,
                        "describe", v.describe, "value", v.value)))
                .orElse(fail(201, "已是最新版本")));
    }

    /** The short form of a user shown in lists and cards. */
    static Map<String, Object> brief(Store st, User u) {
        Store.University un = university(st, u.universityId);
        return obj("userId", u.userId, "nick", u.nick, "sex", u.sex, "smallHeadIcon", u.smallHeadIcon,
                "universityName", un == null ? "" : un.universityName, "majorsName", majorsName(st, u));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Store.University university(Store st, int id) {
        return st.universities.stream().filter(x -> x.universityId == id).findFirst().orElse(null);
    }

    private static String majorsName(Store st, User u) {
        return st.majors.stream().filter(m -> m.majorsId == u.majorsId).map(m -> m.majorsName).findFirst().orElse("");
    }

    private static User byMobile(Store st, String mobile) {
        return st.users.stream().filter(x -> x.mobile.equals(mobile)).findFirst().orElse(null);
    }

    private static Reply edit(Store st, StubServer.Req q, java.util.function.Consumer<User> change) {
        User u = st.user(q.p("userId"));
        if (u == null) return fail(404, "用户不存在");
        change.accept(u);
        return ok("");
    }

    private static Reply searchUsers(Store st, StubServer.Req q, boolean more) {
        String p = q.p("searchParam");
        List<User> hits = st.users.stream().filter(u -> u.nick.contains(p) || u.mobile.contains(p)).collect(Collectors.toList());
        return ok(StubServer.page(hits, u -> u.userId, q.p("indexUserId"), more).stream()
                .map(u -> brief(st, u)).collect(Collectors.toList()));
    }

    /** Stores the user's position from the request's latitude, longitude and details; null if they don't parse. */
    private static Store.Location locate(Store st, int userId, StubServer.Req q) {
        try {
            Store.Location l = new Store.Location();
            l.userId = userId;
            l.latitude = Double.parseDouble(q.p("latitude"));
            l.longitude = Double.parseDouble(q.p("longitude"));
            l.details = q.p("details");
            st.locations.put(userId, l);
            return l;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in whole metres. */
    private static int distance(Store.Location a, Store.Location b) {
        double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
        double dp = p2 - p1, dl = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
