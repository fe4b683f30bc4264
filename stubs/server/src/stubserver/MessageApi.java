// Stand-in for the app's backend: a column's messages (/app/message: image-text posts with their pictures,
// likes and comments; votes with their options and choices; the "about me" lists).
package stubserver;

import stubserver.StubServer.Part;
import stubserver.StubServer.Req;
import stubserver.Store.Choice;
import stubserver.Store.Column;
import stubserver.Store.Comment;
import stubserver.Store.ImgContent;
import stubserver.Store.User;
import stubserver.Store.Vote;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

final class MessageApi {
    private MessageApi() { }

    static void register(StubServer s) {
        Store st = s.store();
        s.on("/app/message/publishImgContent", q -> {
            Column c = ColumnApi.live(st, q.p("columnId"));
            User u = st.user(q.p("userId"));
            if (c == null || u == null) return fail(404, "栏目不存在");
            if (c.permission == 0 && c.userId != u.userId) return fail(403, "只有栏主可以发布");
            if (q.p("content").trim().isEmpty() && q.all("imgContentImg").isEmpty()) return fail(400, "内容不能为空");
            ImgContent p = new ImgContent();
            p.imgContentId = st.imgContents.size() + 1;
            p.columnId = c.columnId;
            p.userId = u.userId;
            p.content = q.p("content");
            p.createTime = Store.now();
            for (Part part : q.all("imgContentImg")) {
                Store.Image img = new Store.Image();
                img.small = s.save(part);
                p.images.add(img);
            }
            st.imgContents.add(p);
            return ok("");
        });
        s.on("/app/message/loadImgContentDetails", q -> {
            ImgContent p = post(st, q.p("imgContentId"));
            return p == null ? fail(404, "内容不存在") : ok(postView(st, p, q.i("userId")));
        });
        s.on("/app/message/initImgContentList4Column", q -> posts(st, q, p -> p.columnId == q.i("columnId"), q.p("indexImgContentId"), false));
        s.on("/app/message/moreImgContentList4Column", q -> posts(st, q, p -> p.columnId == q.i("columnId"), q.p("indexImgContentId"), true));
        s.on("/app/message/initMyImgContent", q -> posts(st, q, p -> p.userId == q.i("userId"), "", false));
        s.on("/app/message/moreMyImgContent", q -> posts(st, q, p -> p.userId == q.i("userId"), q.p("imgContentId"), true));
        s.on("/app/message/likeImgContent", q -> {
            ImgContent p = post(st, q.p("imgContentId"));
            if (p == null || st.user(q.p("userId")) == null) return fail(404, "内容不存在");
            if (!liked(st, p, q.i("userId"))) {
                Store.Like l = new Store.Like();
                l.likeId = st.likes.size() + 1;
                l.imgContentId = p.imgContentId;
                l.userId = q.i("userId");
                l.createTime = Store.now();
                st.likes.add(l);
            }
            return ok("");
        });
        s.on("/app/message/deleteImgContent", q -> {
            ImgContent p = post(st, q.p("imgContentId"));
            if (p == null) return fail(404, "内容不存在");
            if (p.userId != q.i("userId") && st.columns.get(p.columnId - 1).userId != q.i("userId")) return fail(403, "无权删除");
            p.deleted = true;
            return ok("");
        });
        s.on("/app/message/initCommentList", q -> comments(st, q, "", false));
        s.on("/app/message/moreCommentList", q -> comments(st, q, q.p("indexImgContentId"), true));
        s.on("/app/message/publishComment", q -> {
            ImgContent p = post(st, q.p("imgContentId"));
            Comment parent = Store.byId(st.comments, q.p("parentCommentId"));
            if (p == null || st.user(q.p("userId")) == null) return fail(404, "内容不存在");
            if (q.p("content").trim().isEmpty()) return fail(400, "评论不能为空");
            Comment c = new Comment();
            c.commentId = st.comments.size() + 1;
            c.imgContentId = p.imgContentId;
            c.columnId = p.columnId;
            c.userId = q.i("userId");
            c.content = q.p("content");
            c.parentCommentId = parent != null && parent.imgContentId == p.imgContentId ? parent.commentId : 0;
            c.createTime = Store.now();
            st.comments.add(c);
            return ok(String.valueOf(c.commentId));
        });
        s.on("/app/message/deleteComment", q -> {
            Comment c = Store.byId(st.comments, q.p("commentId"));
            if (c == null || c.deleted) return fail(404, "评论不存在");
            if (c.userId != q.i("userId")) return fail(403, "无权删除");
            c.deleted = true;
            return ok("");
        });
        s.on("/app/message/publishVote", q -> {
            Column c = ColumnApi.live(st, q.p("columnId"));
            User u = st.user(q.p("userId"));
            if (c == null || u == null) return fail(404, "栏目不存在");
            if (c.permission == 0 && c.userId != u.userId) return fail(403, "只有栏主可以发布");
            List<String> names = new ArrayList<>();
            for (int i = 0; i < 4; i++) if (!q.p("voteOption" + i).trim().isEmpty()) names.add(q.p("voteOption" + i).trim());
            if (q.p("content").trim().isEmpty() || names.size() < 2) return fail(400, "请填写投票内容和至少两个选项");
            Vote v = new Vote();
            v.voteId = st.votes.size() + 1;
            v.columnId = c.columnId;
            v.userId = u.userId;
            v.content = q.p("content");
            v.createTime = Store.now();
            int optionId = st.votes.stream().mapToInt(x -> x.options.size()).sum();
            for (String name : names) {
                Store.Option o = new Store.Option();
                o.optionId = ++optionId;
                o.voteId = v.voteId;
                o.optionName = name;
                v.options.add(o);
            }
            st.votes.add(v);
            return ok("");
        });
        s.on("/app/message/deleteVote", q -> {
            Vote v = vote(st, q.p("voteId"));
            if (v == null) return fail(404, "投票不存在");
            if (v.userId != q.i("userId")) return fail(403, "无权删除");
            v.deleted = true;
            return ok("");
        });
        s.on("/app/message/initVoteList4Column", q -> votes(st, q, v -> v.columnId == q.i("columnId"), q.p("indexVoteId"), false));
        s.on("/app/message/moreVoteList4Column", q -> votes(st, q, v -> v.columnId == q.i("columnId"), q.p("indexVoteId"), true));
        s.on("/app/message/initMyVote", q -> votes(st, q, v -> v.userId == q.i("userId"), "", false));
        s.on("/app/message/moreMyVote", q -> votes(st, q, v -> v.userId == q.i("userId"), q.p("voteId"), true));
        s.on("/app/message/loadVoteDetails", q -> {
            Vote v = vote(st, q.p("voteId"));
            return v == null ? fail(404, "投票不存在") : ok(voteView(st, v, q.i("userId")));
        });
        s.on("/app/message/chooseVoteOption", q -> {
            Vote v = vote(st, q.p("voteId"));
            if (v == null || st.user(q.p("userId")) == null || v.options.stream().noneMatch(o -> o.optionId == q.i("optionId")))
                return fail(404, "选项不存在");
            if (choice(st, v, q.i("userId")) != null) return fail(409, "已经投过票");
            Choice c = new Choice();
            c.nid = st.choices.size() + 1;
            c.voteId = v.voteId;
            c.optionId = q.i("optionId");
            c.userId = q.i("userId");
            c.createTime = Store.now();
            st.choices.add(c);
            return ok(options(st, v));
        });
        s.on("/app/message/loadJoinVoteUserList", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Choice c : st.choices) if (c.voteId == q.i("voteId")) out.add(0, UserApi.brief(st, st.users.get(c.userId - 1)));
            return ok(out);
        });
        s.on("/app/message/initAboutmeWithImgContent", q -> ok(amComments(st, q, false)));
        s.on("/app/message/moreAboutmeWithImgContent", q -> ok(amComments(st, q, true)));
        s.on("/app/message/initAboutmeWithLike", q -> ok(amLikes(st, q, false)));
        s.on("/app/message/moreAboutmeWithLike", q -> ok(amLikes(st, q, true)));
        s.on("/app/message/initAboutmeWithVote", q -> ok(amVotes(st, q, false)));
        s.on("/app/message/moreAboutmeWithVote", q -> ok(amVotes(st, q, true)));
    }

    private static ImgContent post(Store st, String id) {
        ImgContent p = Store.byId(st.imgContents, id);
        return p == null || p.deleted || st.columns.get(p.columnId - 1).deleted ? null : p;
    }

    private static Vote vote(Store st, String id) {
        Vote v = Store.byId(st.votes, id);
        return v == null || v.deleted ? null : v;
    }

    private static boolean liked(Store st, ImgContent p, int userId) {
        return st.likes.stream().anyMatch(l -> l.imgContentId == p.imgContentId && l.userId == userId);
    }

    private static Choice choice(Store st, Vote v, int userId) {
        return st.choices.stream().filter(c -> c.voteId == v.voteId && c.userId == userId).findFirst().orElse(null);
    }

    private static StubServer.Reply posts(Store st, Req q, Predicate<ImgContent> which, String cursor, boolean more) {
        List<ImgContent> rows = st.imgContents.stream().filter(p -> post(st, "" + p.imgContentId) != null && which.test(p))
                .collect(Collectors.toList());
        return ok(page(rows, p -> p.imgContentId, cursor, more).stream().map(p -> postView(st, p, q.i("userId")))
                .collect(Collectors.toList()));
    }

    private static Map<String, Object> postView(Store st, ImgContent p, int viewer) {
        User u = st.users.get(p.userId - 1);
        return obj("imgContentId", p.imgContentId, "columnId", p.columnId, "userId", p.userId, "nick", u.nick,
                "userSmallHeadIcon", u.smallHeadIcon, "content", p.content, "createTime", p.createTime,
                "likeNum", st.likes.stream().filter(l -> l.imgContentId == p.imgContentId).count(),
                "commentNum", st.comments.stream().filter(c -> c.imgContentId == p.imgContentId && !c.deleted).count(),
                "isLike", liked(st, p, viewer) ? 1 : 0, "image", p.images);
    }

    private static StubServer.Reply comments(Store st, Req q, String cursor, boolean more) {
        List<Comment> rows = st.comments.stream().filter(c -> !c.deleted && c.imgContentId == q.i("imgContentId"))
                .collect(Collectors.toList());
        return ok(page(rows, c -> c.commentId, cursor, more).stream().map(c -> {
            User u = st.users.get(c.userId - 1);
            return obj("commentId", c.commentId, "columnId", c.columnId, "imgContentId", c.imgContentId, "userId", c.userId,
                    "nick", u.nick, "smallHeadIcon", u.smallHeadIcon, "createTime", c.createTime, "content", c.content,
                    "parentCommentNick", c.parentCommentId == 0 ? "" : st.users.get(st.comments.get(c.parentCommentId - 1).userId - 1).nick);
        }).collect(Collectors.toList()));
    }

    private static StubServer.Reply votes(Store st, Req q, Predicate<Vote> which, String cursor, boolean more) {
        List<Vote> rows = st.votes.stream().filter(v -> !v.deleted && !st.columns.get(v.columnId - 1).deleted && which.test(v))
                .collect(Collectors.toList());
        return ok(page(rows, v -> v.voteId, cursor, more).stream().map(v -> voteView(st, v, q.i("userId")))
                .collect(Collectors.toList()));
    }

    private static Map<String, Object> voteView(Store st, Vote v, int viewer) {
        User u = st.users.get(v.userId - 1);
        Choice mine = choice(st, v, viewer);
        return obj("voteId", v.voteId, "columnId", v.columnId, "userId", v.userId, "nick", u.nick,
                "userSmallHeadIcon", u.smallHeadIcon, "content", v.content, "createTime", v.createTime,
                "voteNum", st.choices.stream().filter(c -> c.voteId == v.voteId).count(), "isVote", mine == null ? 0 : 1,
                "optionId", mine == null ? "" : String.valueOf(mine.optionId), "voteOption", options(st, v));
    }

    /** The vote's options with whole percentages that add up to 100 once anyone has voted (largest remainders). */
    private static List<Map<String, Object>> options(Store st, Vote v) {
        int n = v.options.size(), total = 0;
        int[] count = new int[n], pct = new int[n];
        for (int i = 0; i < n; i++) {
            int id = v.options.get(i).optionId;
            count[i] = (int) st.choices.stream().filter(c -> c.voteId == v.voteId && c.optionId == id).count();
            total += count[i];
        }
        if (total > 0) {
            int left = 100;
            for (int i = 0; i < n; i++) left -= pct[i] = count[i] * 100 / total;
            for (; left > 0; left--) {
                int best = 0;
                for (int i = 1; i < n; i++) if (rem(count, i, total, pct) > rem(count, best, total, pct)) best = i;
                pct[best]++;
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Store.Option o = v.options.get(i);
            out.add(obj("optionId", o.optionId, "voteId", o.voteId, "optionName", o.optionName, "percent", pct[i]));
        }
        return out;
    }

    private static int rem(int[] count, int i, int total, int[] pct) { return count[i] * 100 - pct[i] * total; }

    /** Comments by others on the user's posts, or replying to the user's comments. */
    private static List<Map<String, Object>> amComments(Store st, Req q, boolean more) {
        int me = q.i("userId");
        List<Comment> rows = st.comments.stream().filter(c -> {
            ImgContent p = post(st, "" + c.imgContentId);
            return !c.deleted && p != null && c.userId != me
                    && (p.userId == me || c.parentCommentId != 0 && st.comments.get(c.parentCommentId - 1).userId == me);
        }).collect(Collectors.toList());
        return page(rows, c -> c.commentId, q.p("indexCommentId"), more).stream().map(c -> {
            User u = st.users.get(c.userId - 1);
            Comment parent = c.parentCommentId == 0 ? null : st.comments.get(c.parentCommentId - 1);
            Map<String, Object> m = obj("commentId", c.commentId, "commentUserId", c.userId, "commentNick", u.nick,
                    "commentHeadPic", u.smallHeadIcon, "commentContent", c.content, "date", c.createTime,
                    "parentCommentNick", parent == null ? "" : st.users.get(parent.userId - 1).nick,
                    "parentCommentContent", parent == null ? "" : parent.content);
            m.putAll(about(st, st.imgContents.get(c.imgContentId - 1), "commentVoType"));
            return m;
        }).collect(Collectors.toList());
    }

    /** Likes by others on the user's posts. */
    private static List<Map<String, Object>> amLikes(Store st, Req q, boolean more) {
        int me = q.i("userId");
        List<Store.Like> rows = st.likes.stream().filter(l -> {
            ImgContent p = post(st, "" + l.imgContentId);
            return p != null && p.userId == me && l.userId != me;
        }).collect(Collectors.toList());
        return page(rows, l -> l.likeId, q.p("indexLikeId"), more).stream().map(l -> {
            User u = st.users.get(l.userId - 1);
            Map<String, Object> m = obj("likeId", l.likeId, "likeUserId", l.userId, "likeNick", u.nick,
                    "likeHeadPic", u.smallHeadIcon, "date", l.createTime);
            m.putAll(about(st, st.imgContents.get(l.imgContentId - 1), "likeVoType"));
            return m;
        }).collect(Collectors.toList());
    }

    /** Choices by others in the user's votes. */
    private static List<Map<String, Object>> amVotes(Store st, Req q, boolean more) {
        int me = q.i("userId");
        List<Choice> rows = st.choices.stream().filter(c -> {
            Vote v = vote(st, "" + c.voteId);
            return v != null && v.userId == me && c.userId != me;
        }).collect(Collectors.toList());
        return page(rows, c -> c.nid, q.p("indexNid"), more).stream().map(c -> {
            User u = st.users.get(c.userId - 1);
            Vote v = st.votes.get(c.voteId - 1);
            String option = v.options.stream().filter(o -> o.optionId == c.optionId).map(o -> o.optionName).findFirst().orElse("");
            return obj("nid", c.nid, "voteId", v.voteId, "voteUserId", c.userId, "voteNick", u.nick,
                    "voteHeadPic", u.smallHeadIcon, "date", c.createTime, "voteOptionContent", option,
                    "content", v.content, "columnName", st.columns.get(v.columnId - 1).name);
        }).collect(Collectors.toList());
    }

    /** What an about-me row shows of the post: 0 picture and text, 1 text only, 2 picture only. */
    private static Map<String, Object> about(Store st, ImgContent p, String typeKey) {
        int type = p.images.isEmpty() ? 1 : p.content.trim().isEmpty() ? 2 : 0;
        return obj(typeKey, type, "image", p.images.isEmpty() ? "" : p.images.get(0).small, "imgContent", p.content,
                "columnName", st.columns.get(p.columnId - 1).name, "columnId", p.columnId, "imgContentId", p.imgContentId);
    }
}
