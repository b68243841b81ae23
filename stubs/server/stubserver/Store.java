// Stand-in for the app's backend: the state and rules of the replacement server (see ApiServer).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String COMMISSION = "佣金收入", WITHDRAW = "提现";
    static final int START_PIC = 1, FINISH_PIC = 2, EXTRA_PIC = 3;

    /** A business error: answered as HTTP 200 with code 1 and this message. */
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    static class Profile {
        String name = "", phone = "", pic = "", address = "", servicearea = "", iscityservice = "否",
                installationtype = "", openlocktype = "";
    }

    static class Account {
        String alipayAccount = "", alipayAccountName = "", weChatAccount = "", weChatAccountName = "",
                bank = "", bankAccount = "", bankAccountName = "";
    }

    static class Pic {
        String url, orderInfoID, uploadAccount, itemCode = "";
        int processType;
    }

    static class Extra {
        String id, skuItemID, itemCode, itemValue, itmeName, orderInfoID;
        List<Pic> pics = new ArrayList<>();
    }

    static class Order {
        String id, title, customerName, customerPhone, customerArea, customerAddress, customerCurrentAddress = "",
                cost, orderRemark = "", subscribeTime = "", dateCreated, additionalWorkCreatedTime = "",
                receivingTime = "", startTime = "", finishedTime = "", confirmTime = "", factoryConfirmTime = "";
        int constructionStatus, additionalWorkStatus;
        boolean isPayForLocksmith;
        List<Extra> extras = new ArrayList<>();                 // applied extra work (seeded or applied)
        transient List<Pic> pics = new ArrayList<>();           // start and finish pictures
        transient Map<String, List<Pic>> staged = new HashMap<>(); // extra-work pictures not yet applied, by itemCode
    }

    static class Record {
        String id, typeName, status, amount, _DateCreated, _DateEnd = "", accountName = "", account = "",
                orderTime = "", customerName = "", customerAddress = "", orderInfoID = "";
    }

    static class User {
        String pwd, payPassword = "", regId = "";
        Profile profile = new Profile();
        Account account = new Account();
        List<Order> orders = new ArrayList<>();
        List<Record> records = new ArrayList<>();
    }

    static class Seed {
        List<User> users;
        List<String> lockTypes;
        List<Extra> catalogue;
        JsonArray service;
        JsonObject delay;
        String about, statement, privacy;
    }

    static class Code {
        String value;
        long expires;
        boolean used;
    }

    final Seed seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    String base = "http://127.0.0.1/";
    private int uploads;

    Store() {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            // "@-3" in the seed stands for the date three days before today
            Matcher m = Pattern.compile("@([+-]?\\d+)").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            StringBuilder text = new StringBuilder();
            while (m.find()) {
                m.appendReplacement(text, LocalDate.now().plusDays(Integer.parseInt(m.group(1))).toString());
            }
            seed = GSON.fromJson(m.appendTail(text).toString(), Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
        files.put("static/logo.png", png(0x1E88E5));
        files.put("static/startup.png", png(0x43A047));
        for (User u : seed.users) {
            users.put(u.profile.phone, u);
            if (!u.profile.pic.isEmpty()) {
                files.put(u.profile.pic, png(0xFB8C00));
            }
            for (Order o : u.orders) {  // what the seeded states imply was uploaded
                if (!o.startTime.isEmpty()) {
                    o.pics.addAll(seedPics(u, o, START_PIC, ""));
                }
                if (!o.finishedTime.isEmpty()) {
                    o.pics.addAll(seedPics(u, o, FINISH_PIC, ""));
                }
                for (Extra e : o.extras) {
                    Extra c = catalogue(e.itemCode);
                    e.id = c.id;
                    e.skuItemID = c.skuItemID;
                    e.itemValue = c.itemValue;
                    e.itmeName = c.itmeName;
                    e.orderInfoID = o.id;
                    e.pics = seedPics(u, o, EXTRA_PIC, e.itemCode);
                }
            }
        }
    }

    // ---- session and accounts ----

    User user(String authorization) {
        String phone = authorization == null || !authorization.startsWith("Bearer ") ? null
                : tokens.get(authorization.substring(7));
        return phone == null ? null : users.get(phone);
    }

    JsonObject login(String phone, String pwd) {
        User u = users.get(phone);
        if (u == null || !u.pwd.equalsIgnoreCase(pwd)) {
            throw new Fail("账号或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        JsonObject info = new JsonObject();
        info.addProperty("access_token", token);
        info.addProperty("token_type", "Bearer");
        info.addProperty("expires_in", 86400);
        info.addProperty("status", true);
        return info;
    }

    void sendCode(String phone, String what) {
        Code c = new Code();
        c.value = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        c.expires = System.currentTimeMillis() + 10 * 60 * 1000;
        codes.put(phone, c);
        System.out.println("[短信] " + phone + " " + what + " " + c.value);
    }

    void useCode(String phone, String code) {
        Code c = codes.get(phone);
        if (c == null || c.used || System.currentTimeMillis() > c.expires || !c.value.equals(code)) {
            throw new Fail("验证码错误或已过期");
        }
        c.used = true;
    }

    void authCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        sendCode(phone, "验证码");
    }

    void register(String phone, String pwd, String code) {
        if (users.containsKey(phone)) {
            throw new Fail("该手机号已注册");
        }
        if (pwd.isEmpty()) {
            throw new Fail("请输入密码");
        }
        useCode(phone, code);
        User u = new User();
        u.pwd = pwd;
        u.profile.phone = phone;
        users.put(phone, u);
    }

    void resetPassword(String phone, String pwd, String code) {
        if (!users.containsKey(phone)) {
            throw new Fail("该手机号未注册");
        }
        useCode(phone, code);
        setPassword(users.get(phone), pwd);
    }

    void changePassword(User u, String old, String pwd) {
        if (!u.pwd.equalsIgnoreCase(old)) {
            throw new Fail("原密码错误");
        }
        setPassword(u, pwd);
    }

    private void setPassword(User u, String pwd) {
        if (pwd.isEmpty()) {
            throw new Fail("请输入新密码");
        }
        u.pwd = pwd;
        tokens.values().removeIf(u.profile.phone::equals);
    }

    // ---- profile ----

    static String nonEmpty(String value, String empty) {
        if (value.isEmpty()) {
            throw new Fail(empty);
        }
        return value;
    }

    String changePic(User u, List<byte[]> files) {
        if (files.isEmpty()) {
            throw new Fail("请选择头像");
        }
        return u.profile.pic = store(files.get(0), "jpg");
    }

    // ---- orders ----

    Order find(String id) {
        for (User u : users.values()) {
            for (Order o : u.orders) {
                if (o.id.equals(id)) {
                    return o;
                }
            }
        }
        return null;
    }

    Order order(User u, String id) {
        Order o = find(id);
        if (o == null || !u.orders.contains(o)) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    /** The user's order, which must be in the given status. */
    Order need(User u, String id, int status) {
        Order o = order(u, id);
        if (o.constructionStatus != status) {
            throw new Fail("订单状态已变更");
        }
        return o;
    }

    JsonObject view(Order o) {
        JsonObject j = GSON.toJsonTree(o).getAsJsonObject();
        j.remove("extras");
        if (o.additionalWorkStatus == 2) {  // approved extra work shows as fee rows
            j.add("orderItemDTO", GSON.toJsonTree(o.extras));
        }
        return j;
    }

    List<JsonObject> orders(User u, int type, int skip, int max) {
        Set<Integer> set = type == 0 ? Set.of(0) : type == 1 ? Set.of(1, 3, 4) : Set.of(2, 5, 6, 7);
        List<Order> list = u.orders.stream().filter(o -> set.contains(o.constructionStatus))
                .sorted(Comparator.comparing((Order o) -> o.dateCreated).reversed()).collect(Collectors.toList());
        return page(list, skip, max).stream().map(this::view).collect(Collectors.toList());
    }

    int count(User u, Integer... statuses) {
        Set<Integer> set = Set.of(statuses);
        return (int) u.orders.stream().filter(o -> set.contains(o.constructionStatus)).count();
    }

    void accept(User u, String id) {
        Order o = need(u, id, 0);
        o.constructionStatus = 1;
        o.receivingTime = now();
    }

    void refuse(User u, String id) {
        need(u, id, 0).constructionStatus = 2;
    }

    void subscribe(User u, String id, String time, String remark) {
        Order o = need(u, id, 1);
        o.subscribeTime = nonEmpty(time, "请选择预约时间");
        o.customerCurrentAddress = remark;
    }

    List<Pic> upload(User u, String id, int type, List<byte[]> files) {
        Order o = need(u, id, type == START_PIC ? 1 : 3);
        if (files.isEmpty()) {
            throw new Fail("请上传照片");
        }
        o.pics.removeIf(p -> p.processType == type);
        for (byte[] f : files) {
            o.pics.add(pic(u, o, type, "", store(f, "jpg")));
        }
        return pics(o, type);
    }

    List<Pic> pics(Order o, int type) {
        return o.pics.stream().filter(p -> p.processType == type).collect(Collectors.toList());
    }

    void start(User u, String id) {
        Order o = need(u, id, 1);
        if (pics(o, START_PIC).isEmpty()) {
            throw new Fail("请先上传开工照片");
        }
        o.constructionStatus = 3;
        o.startTime = now();
    }

    void finish(User u, String id) {
        Order o = need(u, id, 3);
        if (o.additionalWorkStatus == 1) {
            throw new Fail("额外施工等待审核，暂不能完工");
        }
        if (o.additionalWorkStatus == 3) {
            throw new Fail("额外施工已被拒绝，不能完工");
        }
        if (pics(o, FINISH_PIC).isEmpty()) {
            throw new Fail("请先上传完工照片");
        }
        o.constructionStatus = 4;
        o.finishedTime = now();
        sendCode(o.customerPhone, "客户确认码(订单" + o.id + ")");
    }

    String qrCode(User u, String id) {
        Order o = need(u, id, 4);
        try {
            BitMatrix m = new QRCodeWriter().encode(base + "Weixin/Confirm?id=" + o.id, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
            files.put("qr/" + o.id + ".png", png(img));
        } catch (Exception e) {
            throw new Fail("二维码生成失败");
        }
        return base + "qr/" + o.id + ".png";
    }

    void resendCustomerCode(User u, String id) {
        Order o = need(u, id, 4);
        sendCode(o.customerPhone, "客户确认码(订单" + o.id + ")");
    }

    /** The on-site confirmation page's action: 4 -> 5 with the customer's code. */
    boolean customerConfirm(String orderId, String code) {
        Order o = find(orderId);
        if (o == null || o.constructionStatus != 4) {
            return false;
        }
        try {
            useCode(o.customerPhone, code);
        } catch (Fail f) {
            return false;
        }
        o.constructionStatus = 5;
        o.confirmTime = now();
        return true;
    }

    // ---- extra work ----

    Extra catalogue(String itemCode) {
        for (Extra e : seed.catalogue) {
            if (e.itemCode.equals(itemCode)) {
                return e;
            }
        }
        throw new Fail("额外施工项不存在");
    }

    /** UpPaymentPic: items = [{orderId, itemCode}] (key names read tolerantly), 3 files per item in order. */
    List<Pic> stageExtra(User u, String items, List<byte[]> files) {
        JsonArray list = array(items);
        if (files.size() != 3 * list.size()) {
            throw new Fail("每个额外施工项须上传3张照片");
        }
        List<Pic> all = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String itemCode = null, orderId = null;
            for (Map.Entry<String, JsonElement> e : list.get(i).getAsJsonObject().entrySet()) {
                String k = e.getKey().toLowerCase();
                if (k.contains("item") && (itemCode == null || k.equals("itemcode")) && e.getValue().isJsonPrimitive()) {
                    itemCode = e.getValue().getAsString();
                } else if (k.contains("order") && e.getValue().isJsonPrimitive()) {
                    orderId = e.getValue().getAsString();
                }
            }
            Order o = need(u, orderId, 3);
            catalogue(itemCode);
            List<Pic> pics = new ArrayList<>();
            for (byte[] f : files.subList(3 * i, 3 * i + 3)) {
                pics.add(pic(u, o, EXTRA_PIC, itemCode, store(f, "jpg")));
            }
            o.staged.put(itemCode, pics);
            all.addAll(pics);
        }
        return all;
    }

    /** UpdateOrderPayment: the application for the ticked items whose pictures were uploaded. */
    void applyExtra(User u, String orderId, String items) {
        Order o = need(u, orderId, 3);
        if (o.additionalWorkStatus == 1) {
            throw new Fail("额外施工正在审核中");
        }
        List<String> itemCodes = new ArrayList<>();
        for (JsonElement e : array(items)) {
            JsonElement c = e.getAsJsonObject().get("itemCode");
            itemCodes.add(c == null || c.isJsonNull() ? "" : c.getAsString());
        }
        for (String c : itemCodes) {
            catalogue(c);
            if (!o.staged.containsKey(c)) {
                throw new Fail("请先上传额外施工照片");
            }
        }
        for (String c : itemCodes) {
            Extra e = GSON.fromJson(GSON.toJson(catalogue(c)), Extra.class);
            e.orderInfoID = o.id;
            e.pics = o.staged.remove(c);
            o.extras.add(e);
        }
        o.additionalWorkStatus = 1;
        o.additionalWorkCreatedTime = now();
    }

    private static JsonArray array(String json) {
        JsonArray a;
        try {
            a = GSON.fromJson(json, JsonArray.class);
        } catch (RuntimeException e) {
            a = null;
        }
        if (a == null || a.size() == 0) {
            throw new Fail("请选择额外施工项");
        }
        return a;
    }

    // ---- wallet ----

    void setPayPassword(User u, String password, String code) {
        if (!password.matches("\\d{6}")) {
            throw new Fail("支付密码须为6位数字");
        }
        useCode(u.profile.phone, code);
        u.payPassword = password;
    }

    void updatePayPassword(User u, String old, String password) {
        if (u.payPassword.isEmpty()) {
            throw new Fail("尚未设置支付密码");
        }
        if (!u.payPassword.equals(old)) {
            throw new Fail("原支付密码错误");
        }
        if (!password.matches("\\d{6}")) {
            throw new Fail("支付密码须为6位数字");
        }
        u.payPassword = password;
    }

    static void filled(String... values) {
        for (String v : values) {
            nonEmpty(v, "请填写完整的账户信息");
        }
    }

    BigDecimal sum(User u, Predicate<Record> p) {
        return u.records.stream().filter(p).map(r -> new BigDecimal(r.amount)).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    BigDecimal canMention(User u) {
        return sum(u, r -> r.typeName.equals(COMMISSION) && r.status.equals("已到账"))
                .subtract(sum(u, r -> r.typeName.equals(WITHDRAW)));
    }

    BigDecimal balance(User u) {
        return sum(u, r -> r.typeName.equals(COMMISSION)).subtract(sum(u, r -> r.typeName.equals(WITHDRAW)));
    }

    BigDecimal income(User u, LocalDate from) {
        return sum(u, r -> r.typeName.equals(COMMISSION) && !LocalDate.parse(r._DateCreated.substring(0, 10)).isBefore(from));
    }

    JsonObject myAccount(User u) {
        JsonObject j = new JsonObject();
        j.addProperty("weekIncome", money(income(u, LocalDate.now().with(DayOfWeek.MONDAY))));
        j.addProperty("monthIncome", money(income(u, LocalDate.now().withDayOfMonth(1))));
        j.addProperty("canMentionAmount", money(canMention(u)));
        return j;
    }

    void withdraw(User u, String amount, String type, String password) {
        Account a = u.account;
        String name, account;
        switch (type) {
            case "0": name = a.bank; account = a.bankAccount; break;
            case "1": name = "支付宝"; account = a.alipayAccount; break;
            case "2": name = "微信"; account = a.weChatAccount; break;
            default: throw new Fail("提现方式不正确");
        }
        if (account.isEmpty() || name.isEmpty()) {
            throw new Fail("请先添加提现账户");
        }
        if (u.payPassword.isEmpty()) {
            throw new Fail("请先设置支付密码");
        }
        if (!u.payPassword.equals(password)) {
            throw new Fail("支付密码错误");
        }
        if (!amount.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(amount).signum() <= 0) {
            throw new Fail("请输入正确的提现金额");
        }
        BigDecimal value = new BigDecimal(amount);
        if (value.compareTo(canMention(u)) > 0) {
            throw new Fail("可提现金额不足");
        }
        Record r = new Record();
        r.id = "R" + (u.records.size() + 1);
        r.typeName = WITHDRAW;
        r.status = "审核中";
        r.amount = money(value);
        r._DateCreated = now();
        r.accountName = name;
        r.account = account;
        r.orderInfoID = "TX" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + r.id.substring(1);
        u.records.add(r);
    }

    List<Record> records(User u, int skip, int max) {
        List<Record> list = new ArrayList<>(u.records);
        Collections.reverse(list);  // newest first among equal times
        list.sort(Comparator.comparing((Record r) -> r._DateCreated).reversed());
        return page(list, skip, max);
    }

    Record record(User u, String id) {
        return u.records.stream().filter(r -> r.id.equals(id)).findFirst().orElseThrow(() -> new Fail("记录不存在"));
    }

    // ---- helpers ----

    static <T> List<T> page(List<T> all, int skip, int max) {
        int from = Math.max(skip, 0) * max;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + max));
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    String store(byte[] data, String ext) {
        String path = "upload/" + (++uploads) + "." + ext;
        files.put(path, data);
        return path;
    }

    private Pic pic(User u, Order o, int type, String itemCode, String url) {
        Pic p = new Pic();
        p.url = url;
        p.processType = type;
        p.orderInfoID = o.id;
        p.uploadAccount = u.profile.phone;
        p.itemCode = itemCode;
        return p;
    }

    private List<Pic> seedPics(User u, Order o, int type, String itemCode) {
        List<Pic> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list.add(pic(u, o, type, itemCode, store(png(0x8E24AA + 0x202000 * i), "png")));
        }
        return list;
    }

    static byte[] png(int rgb) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        return png(img);
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
