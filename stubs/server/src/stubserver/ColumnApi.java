// Stand-in for the app's backend: columns (/app/column: discovery groups, paged lists, search, tags, create
// with icon, details, follow, members, permission and push settings).
package stubserver;

import stubserver.StubServer.Req;
import stubserver.Store.Column;
import stubserver.Store.ColumnFollow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

final class ColumnApi {
    /** How many columns each discovery group shows. */
    private static final int GROUP = 4;

    private ColumnApi() { }

    static void register(StubServer s) {
        Store st = s.store();
        s.on("/app/column/initColumnList4University", q -> {
            Predicate<Column> uni = c -> c.universityId == q.i("universityId");
            return ok(Arrays.asList(first(recommended(st, uni, q, false)), first(followed(st, q, false)), first(all(st, uni, q, false))));
        });
        s.on("/app/column/initColumnList4City", q -> {
            Predicate<Column> city = c -> inCity(c, q);
            return ok(Arrays.asList(first(recommended(st, city, q, false)), first(all(st, city, q, false))));
        });
        s.on("/app/column/moreRecommendColumnList4University", q -> ok(recommended(st, c -> c.universityId == q.i("universityId"), q, true)));
        s.on("/app/column/moreRecommendColumnList4City", q -> ok(recommended(st, c -> inCity(c, q), q, true)));
        s.on("/app/column/moreAllColumnList4University", q -> ok(all(st, c -> c.universityId == q.i("universityId"), q, true)));
        s.on("/app/column/moreAllColumnList4City", q -> ok(all(st, c -> inCity(c, q), q, true)));
        s.on("/app/column/moreFollowColumnList", q -> ok(followed(st, q, true)));
        s.on("/app/column/initOwnColumnList", q -> ok(all(st, c -> c.userId == q.i("userId"), q, false)));
        s.on("/app/column/moreOwnColumnList", q -> ok(all(st, c -> c.userId == q.i("userId"), q, true)));
        s.on("/app/column/initSearchColumnList", q -> ok(all(st, c -> c.name.contains(q.p("name")), q, false)));
        s.on("/app/column/moreSearchColumnList", q -> ok(all(st, c -> c.name.contains(q.p("name")), q, true)));
        s.on("/app/column/loadColumnTagsList", q -> ok(st.tags));
        s.on("/app/column/createColumn", q -> {
            Store.User u = st.user(q.p("userId"));
            if (u == null) return fail(404, "用户不存在");
            if (q.p("name").trim().isEmpty()) return fail(400, "栏目名称不能为空");
            List<Integer> tagIds = new ArrayList<>();
            for (String t : q.p("tagIds").split(",")) {
                if (Store.byId(st.tags, t) == null) return fail(400, "请选择标签");
                tagIds.add(StubServer.num(t));
            }
            Column c = new Column();
            c.columnId = st.columns.size() + 1;
            c.userId = u.userId;
            c.universityId = q.p("universityId").isEmpty() ? u.universityId : q.i("universityId");
            c.cityCode = q.p("cityCode");
            c.name = q.p("name").trim();
            c.title = q.p("title");
            c.genre = q.i("genre") == 1 ? 1 : 0;
            c.permission = 1;
            c.tagIds = tagIds;
            if (q.file("icon") != null) c.icon = s.save(q.file("icon"));
            st.columns.add(c);
            join(st, c.columnId, u.userId);
            return ok(String.valueOf(c.columnId));
        });
        s.on("/app/column/loadColumnInfo", q -> {
            Column c = live(st, q.p("columnId"));
            if (c == null) return fail(404, "栏目不存在");
            ColumnFollow f = follow(st, c.columnId, q.i("userId"));
            List<String> heads = members(st, c.columnId).stream().map(u -> u.smallHeadIcon).collect(Collectors.toList());
            String tags = c.tagIds.stream().map(t -> st.tags.get(t - 1).tagName).collect(Collectors.joining(","));
            return ok(obj("columnId", c.columnId, "name", c.name, "title", c.title, "icon", c.icon, "genre", c.genre,
                    "permission", c.permission, "userId", c.userId, "isFollow", f == null ? 0 : 1,
                    "isPush", f == null ? 0 : f.isPush, "tags", tags, "jionUserHeadPic", heads,
                    "user", UserApi.brief(st, st.users.get(c.userId - 1))));
        });
        s.on("/app/column/followColumn", q -> {
            if (live(st, q.p("columnId")) == null || st.user(q.p("userId")) == null) return fail(404, "栏目不存在");
            if (follow(st, q.i("columnId"), q.i("userId")) == null) join(st, q.i("columnId"), q.i("userId"));
            return ok("");
        });
        s.on("/app/column/cancelFollowColumn", q -> {
            ColumnFollow f = follow(st, q.i("columnId"), q.i("userId"));
            if (f == null) return fail(404, "未关注该栏目");
            st.columnFollows.remove(f);
            return ok("");
        });
        s.on("/app/column/initJionUser4Column", q -> ok(page(members(st, q.i("columnId")), u -> u.userId, "", false)
                .stream().map(u -> UserApi.brief(st, u)).collect(Collectors.toList())));
        s.on("/app/column/moreJionUser4Column", q -> ok(page(members(st, q.i("columnId")), u -> u.userId, q.p("indexUserId"), true)
                .stream().map(u -> UserApi.brief(st, u)).collect(Collectors.toList())));
        s.on("/app/column/resetColumnPermission", q -> {
            Column c = live(st, q.p("columnId"));
            if (c == null || c.userId != q.i("userId") || !q.p("permission").matches("[01]")) return fail(403, "权限修改失败");
            c.permission = q.i("permission");
            return ok("");
        });
        s.on("/app/column/resetIsPush4Column", q -> {
            ColumnFollow f = follow(st, q.i("columnId"), q.i("userId"));
            if (f == null) return fail(404, "未关注该栏目");
            f.isPush = "Y".equals(q.p("isPush")) ? 1 : 0;
            return ok("");
        });
    }

    /** The JSON form of a column in a list. */
    static Map<String, Object> view(Column c) {
        return obj("columnId", c.columnId, "name", c.name, "title", c.title, "icon", c.icon, "genre", c.genre,
                "createrId", c.userId, "permission", c.permission);
    }

    static Column live(Store st, String id) {
        Column c = Store.byId(st.columns, id);
        return c == null || c.deleted ? null : c;
    }

    private static List<Map<String, Object>> first(List<Map<String, Object>> l) {
        return new ArrayList<>(l.subList(0, Math.min(GROUP, l.size())));
    }

    private static boolean inCity(Column c, Req q) {
        String code = q.p("cityCode");
        return !code.isEmpty() && !code.equals("0") && c.cityCode.equals(code);
    }

    private static List<Map<String, Object>> recommended(Store st, Predicate<Column> scope, Req q, boolean more) {
        List<Store.Recommend> rows = st.recommends.stream()
                .filter(r -> { Column c = live(st, "" + r.columnId); return c != null && scope.test(c); })
                .collect(Collectors.toList());
        return page(rows, r -> r.nid, more ? q.p("indexColumnId") : "", more).stream().map(r -> {
            Map<String, Object> m = view(st.columns.get(r.columnId - 1));
            m.put("nid", r.nid);
            return m;
        }).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> all(Store st, Predicate<Column> scope, Req q, boolean more) {
        List<Column> rows = st.columns.stream().filter(c -> !c.deleted && scope.test(c)).collect(Collectors.toList());
        return page(rows, c -> c.columnId, more ? q.p("indexColumnId") : "", more).stream()
                .map(ColumnApi::view).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> followed(Store st, Req q, boolean more) {
        return all(st, c -> follow(st, c.columnId, q.i("userId")) != null, q, more);
    }

    private static ColumnFollow follow(Store st, int columnId, int userId) {
        return st.columnFollows.stream().filter(f -> f.columnId == columnId && f.userId == userId).findFirst().orElse(null);
    }

    private static void join(Store st, int columnId, int userId) {
        ColumnFollow f = new ColumnFollow();
        f.columnId = columnId;
        f.userId = userId;
        f.isPush = 1;
        st.columnFollows.add(f);
    }

    /** The column's members (followers), highest userId first. */
    private static List<Store.User> members(Store st, int columnId) {
        return st.columnFollows.stream().filter(f -> f.columnId == columnId).map(f -> st.users.get(f.userId - 1))
                .sorted(Comparator.comparingInt((Store.User u) -> u.userId).reversed()).collect(Collectors.toList());
    }
}
