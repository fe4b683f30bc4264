// Stand-in for the app's backend: its database, in memory. The reference rows (universities, majors, tags,
// versions, the user agreement, the about page) come from stubs/server/seed.json; the rest is written by the app's calls.
// An id is the row's 1-based position in its list (such rows are only marked deleted), so byId finds it.
// Tests read and change the rows directly.
package stubserver;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    public static class University { public int universityId, provinceId; public String universityName = "", cityId = ""; }
    public static class Major { public int majorsId; public String majorsName = ""; }
    public static class Tag { public int tagId; public String tagName = ""; }
    public static class Version { public int versionCode, value; public String name = "", content = "", describe = "", apkFile = ""; }

    public static class User {
        public int userId, universityId, majorsId;
        public long balance;
        public String mobile = "", md5Password = "", nick = "", sex = "", email = "", enrolYear = "",
                headIcon = "", smallHeadIcon = "", payPassword = "", questionId = "", answer = "", rongToken = "";
    }
    public static class Follow { public int userId, followUserId; }
    public static class Location { public int userId; public double latitude, longitude; public String details = ""; }

    public static class Column {
        public int columnId, userId, universityId, genre, permission;
        public boolean deleted;
        public String cityCode = "", name = "", title = "", icon = "";
        public List<Integer> tagIds = new ArrayList<>();
    }
    public static class ColumnFollow { public int columnId, userId, isPush; }
    /** A recommended column; it shows in the recommended group of the column's university and city. */
    public static class Recommend { public int nid, columnId; }

    public static class ImgContent {
        public int imgContentId, columnId, userId;
        public boolean deleted;
        public String content = "", createTime = "";
        public List<Image> images = new ArrayList<>();
    }
    public static class Image { public String small = ""; }
    public static class Like { public int likeId, imgContentId, userId; public String createTime = ""; }
    public static class Comment { public int commentId, imgContentId, columnId, userId, parentCommentId; public boolean deleted; public String content = "", createTime = ""; }
    public static class Vote { public int voteId, columnId, userId; public boolean deleted; public String content = "", createTime = ""; public List<Option> options = new ArrayList<>(); }
    public static class Option { public int optionId, voteId; public String optionName = ""; }
    public static class Choice { public int nid, voteId, optionId, userId; public String createTime = ""; }

    public static class Crowdfunding {
        public int crowdfundingId, userId, universityId, provinceId, amount, durationDay;
        /** "W" waiting for review, "Y" live, "N" rejected. */
        public String isLive = "W";
        public boolean settled;
        public String crowdfundingName = "", location = "", intro = "", details = "", icon = "", createTime = "";
    }
    public static class Reward {
        public int rewardId, crowdfundingId, rewardAmount, peopleNum, deliveryAmount;
        public String deliveryway = "0", pickupAddress = "", deliveryDays = "", details = "", small = "";
    }
    public static class Consignee { public int consigneeId, userId; public boolean deleted; public String consigneeName = "", mobile = "", address = ""; }
    public static class Order {
        public int crowdfundingOrderId, crowdfundingId, rewardId, userId, num, amount, orderAmount;
        public String consigneeName = "", mobile = "", address = "", authCode = "", isDeliver = "N", expressNumber = "", createTime = "";
    }
    public static class Complaint { public int complainId, userId, crowdfundingId, crowdfundingOrderId; public String content = ""; }
    public static class IO { public int ioId, userId; public long amount; public String io = "", content = "", createTime = ""; }
    public static class Refund { public int refundId, userId; public long amount; public String realName = "", accountNumber = ""; }
    public static class Feedback { public int feedbackId, userId; public String content = ""; }

    public List<University> universities = new ArrayList<>();
    public List<Major> majors = new ArrayList<>();
    public List<Tag> tags = new ArrayList<>();
    public List<Version> versions = new ArrayList<>();
    public String userAgreement = "";
    public String about = "";

    public final List<User> users = new ArrayList<>();
    public final List<Follow> follows = new ArrayList<>();
    public final Map<Integer, Location> locations = new HashMap<>();
    public final List<Column> columns = new ArrayList<>();
    public final List<ColumnFollow> columnFollows = new ArrayList<>();
    public final List<Recommend> recommends = new ArrayList<>();
    public final List<ImgContent> imgContents = new ArrayList<>();
    public final List<Like> likes = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Vote> votes = new ArrayList<>();
    public final List<Choice> choices = new ArrayList<>();
    public final List<Crowdfunding> crowdfundings = new ArrayList<>();
    public final List<Reward> rewards = new ArrayList<>();
    public final List<Consignee> consignees = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Complaint> complaints = new ArrayList<>();
    public final List<IO> ios = new ArrayList<>();
    public final List<Refund> refunds = new ArrayList<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    /** Uploaded files by name, served at /files/name. */
    public final Map<String, byte[]> files = new HashMap<>();

    static Store load(String path) throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return StubServer.GSON.fromJson(r, Store.class);
        }
    }

    /** The row with this id (its 1-based position), or null. */
    public static <T> T byId(List<T> rows, String id) {
        int i = StubServer.num(id);
        return i >= 1 && i <= rows.size() ? rows.get(i - 1) : null;
    }

    /** Adds a recommendation of a column and returns it. */
    public Recommend recommend(int columnId) {
        Recommend r = new Recommend();
        r.nid = recommends.size() + 1;
        r.columnId = columnId;
        recommends.add(r);
        return r;
    }

    User user(String id) { return byId(users, id); }

    /** Writes a row of the account's income ("I") or expenditure ("O"). */
    void io(int userId, String io, long amount, String content) {
        IO row = new IO();
        row.ioId = ios.size() + 1;
        row.userId = userId;
        row.io = io;
        row.amount = amount;
        row.content = content;
        row.createTime = now();
        ios.add(row);
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
