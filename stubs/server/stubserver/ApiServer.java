// Stand-in for the app's backend (the ApiStore endpoints): an in-memory HTTP server for tests and the start command.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    private final HttpServer http;
    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();

    interface Action {
        JsonObject run(Req r);
    }

    private static class Route {
        final boolean auth;
        final Action action;

        Route(boolean auth, Action action) {
            this.auth = auth;
            this.action = action;
        }
    }

    /** A request: form or multipart text fields (keys lower-cased), file parts in order, the logged-in user. */
    static class Req {
        final Map<String, String> fields = new HashMap<>();
        final List<byte[]> files = new ArrayList<>();
        Store.User user;

        String s(String key) {
            return fields.getOrDefault(key.toLowerCase(Locale.ROOT), "");
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        store.base = url();
        routes();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public String lastCode(String phone) {
        synchronized (store) {
            Store.Code c = store.codes.get(phone);
            return c == null ? null : c.value;
        }
    }

    /** Lets the code last sent to this phone run out, as if its 10 minutes had passed. */
    public void expireCode(String phone) {
        synchronized (store) {
            store.codes.get(phone).expires = 0;
        }
    }

    public boolean customerConfirm(String orderId, String code) {
        synchronized (store) {
            return store.customerConfirm(orderId, code);
        }
    }

    /** The manufacturer's decision on waiting extra work (1 -> 2 or 3); returns the JPush custom message the app gets. */
    public String auditExtra(String orderId, boolean approved) {
        synchronized (store) {
            Store.Order o = store.find(orderId);
            if (o.additionalWorkStatus != 1) {
                throw new IllegalStateException("no extra work waiting on " + orderId);
            }
            o.additionalWorkStatus = approved ? 2 : 3;
            JsonObject m = new JsonObject();
            m.addProperty("type", approved ? "1" : "2");
            m.addProperty("title", "订单" + orderId + (approved ? "的额外施工已通过审核" : "的额外施工未通过审核"));
            m.addProperty("id", orderId);
            JsonObject push = new JsonObject();
            push.add("msg_content", m);
            return push.toString();
        }
    }

    /** The back office takes down every customer-service contact. */
    public void clearCustomerService() {
        synchronized (store) {
            store.seed.service = new JsonArray();
        }
    }

    public int orderStatus(String orderId) {
        return Integer.parseInt(order(orderId, "constructionStatus"));
    }

    /** A field of an order as the app receives it, e.g. "additionalWorkStatus", "subscribeTime". */
    public String order(String orderId, String key) {
        synchronized (store) {
            return store.view(store.find(orderId)).get(key).getAsString();
        }
    }

    /** A field of the user's profile (UserInfo), e.g. "name", "pic", "iscityservice". */
    public String profile(String phone, String key) {
        synchronized (store) {
            return Store.GSON.toJsonTree(store.users.get(phone).profile).getAsJsonObject().get(key).getAsString();
        }
    }

    public String canMentionAmount(String phone) {
        synchronized (store) {
            return Store.money(store.canMention(store.users.get(phone)));
        }
    }

    // ---- endpoints ----

    private void post(String path, boolean auth, Action action) {
        routes.put(path.replaceAll("^/", "").toLowerCase(Locale.ROOT), new Route(auth, action));
    }

    private void routes() {
        Store s = store;
        post("/Login", false, r -> res("登录成功", s.login(r.s("loginnumber"), r.s("pwd"))));
        post("/Home/AuthCode", false, r -> {
            s.authCode(r.s("phone"));
            return res("验证码已发送", null);
        });
        post("/Home/Register", false, r -> {
            s.register(r.s("phone"), r.s("pwd"), r.s("authcode"));
            return res("注册成功", null);
        });
        post("/Home/ResetPassword", false, r -> {
            s.resetPassword(r.s("loginNumber"), r.s("newPassWord"), r.s("code"));
            return res("密码重置成功", null);
        });
        post("/Home/ClientAbout", false, r -> text("获取成功", s.seed.about));
        post("/Home/ClientServiceStatement", false, r -> text("获取成功", s.seed.statement));
        post("/Home/ClientPrivacyPolicy", false, r -> text("获取成功", s.seed.privacy));
        post("/Home/GetLogoPic", false, r -> text("获取成功", s.base + "static/logo.png"));
        post("/Home/GetStartupPic", false, r -> text("获取成功", s.base + "static/startup.png"));
        post("/Home/ClientCustomerServiceInfo", false, r -> content(s.seed.service));
        post("/Home/GetDelayTime", false, r -> content(s.seed.delay));
        post("/Weixin/DoConfirm", false, r -> s.customerConfirm(r.s("id"), r.s("code"))
                ? res("确认成功", null) : fail("确认码错误或订单状态已变更"));

        // profile
        post("/PersonalCenter/AccountInfo", true, r -> res("获取成功", r.user.profile));
        post("/PersonalCenter/ChangePassword", true, r -> {
            s.changePassword(r.user, r.s("oldPassword"), r.s("newPassword"));
            return res("密码修改成功", null);
        });
        post("/PersonalCenter/LockType", true, r -> res("获取成功",
                Store.page(s.seed.lockTypes, r.i("SkipCount", 0), r.i("MaxResultCount", 10))));
        post("/PersonalCenter/ChangeName", true, r -> {
            r.user.profile.name = Store.nonEmpty(r.s("name"), "请输入真实姓名");
            return res("修改成功", one("name", r.user.profile.name));
        });
        post("/PersonalCenter/ChangeAddress", true, r -> {
            r.user.profile.address = Store.nonEmpty(r.s("address"), "请选择地址");
            return res("修改成功", one("address", r.user.profile.address));
        });
        post("/PersonalCenter/ChangePic", true, r -> res("头像修改成功", one("pic", s.changePic(r.user, r.files))));
        post("/PersonalCenter/ChangeService", true, r -> {
            Store.nonEmpty(r.s("Province"), "请选择服务区域");
            r.user.profile.servicearea = r.s("Province") + r.s("City") + r.s("District");
            return res("修改成功", null);
        });
        post("/PersonalCenter/ChangeServiceArea", true, r -> {
            r.user.profile.iscityservice = "true".equalsIgnoreCase(r.s("servicearea")) ? "是" : "否";
            return res("修改成功", null);
        });
        post("/PersonalCenter/ChangeInstallationType", true, r -> {
            r.user.profile.installationtype = r.s("InstallationType");
            return res("修改成功", null);
        });
        post("/PersonalCenter/ChangeRepairType", true, r -> {
            r.user.profile.openlocktype = r.s("repairtype");
            return res("修改成功", null);
        });

        // orders
        post("/OrderInfo/Info", true, r -> {
            JsonObject j = new JsonObject();
            j.addProperty("newordercount", String.valueOf(s.count(r.user, 0)));
            j.addProperty("processingordercount", String.valueOf(s.count(r.user, 1, 3, 4)));
            j.addProperty("historycount", String.valueOf(s.count(r.user, 2, 5, 6, 7)));
            j.addProperty("canMentionAmount", Store.money(s.canMention(r.user)));
            j.addProperty("balance", Store.money(s.balance(r.user)));
            return res("获取成功", j);
        });
        post("/OrderInfo/OrderList", true, r -> res("获取成功",
                s.orders(r.user, r.i("ordertype", 0), r.i("SkipCount", 0), r.i("MaxResultCount", 10))));
        post("/OrderInfo/Order", true, r -> res("获取成功", s.view(s.order(r.user, r.s("id")))));
        post("/OrderInfo/OrderReceiving", true, r -> {
            s.accept(r.user, r.s("id"));
            return res("接单成功", null);
        });
        post("/OrderInfo/OrderRefuse", true, r -> {
            s.refuse(r.user, r.s("id"));
            return res("已拒绝该订单", null);
        });
        post("/OrderInfo/SetSubscribeTime", true, r -> {
            s.subscribe(r.user, r.s("Id"), r.s("SubscribeTime"), r.s("CustomerCurrentAddress"));
            return res("修改成功", null);
        });
        post("/OrderInfo/UpStartPic", true, r -> res("上传成功", s.upload(r.user, r.s("id"), Store.START_PIC, r.files)));
        post("/OrderInfo/UpFinishedPic", true, r -> res("上传成功", s.upload(r.user, r.s("id"), Store.FINISH_PIC, r.files)));
        post("/OrderInfo/OrderStart", true, r -> {
            s.start(r.user, r.s("id"));
            return res("已开工", null);
        });
        post("/OrderInfo/OrderFinished", true, r -> {
            s.finish(r.user, r.s("id"));
            return res("已完工，请客户确认", null);
        });
        post("/OrderInfo/OrderStartPics", true, r ->
                res("获取成功", s.pics(s.order(r.user, r.s("id")), Store.START_PIC)));
        post("/OrderInfo/OrderFinishedPic", true, r ->
                res("获取成功", s.pics(s.order(r.user, r.s("id")), Store.FINISH_PIC)));
        post("/OrderInfo/WeixinQrCode", true, r -> res("获取成功", s.qrCode(r.user, r.s("Id"))));
        post("/OrderInfo/AfreshSendCode", true, r -> {
            s.resendCustomerCode(r.user, r.s("Id"));
            return res("确认码已重新发送", null);
        });

        // extra work
        post("/OrderInfo/AdditionalWorkList", true, r -> res("获取成功",
                Store.page(s.seed.catalogue, r.i("SkipCount", 0), r.i("MaxResultCount", 10))));
        post("/OrderInfo/UpPaymentPic", true, r -> res("上传成功", s.stageExtra(r.user, r.s("items"), r.files)));
        post("/OrderInfo/UpdateOrderPayment", true, r -> {
            s.applyExtra(r.user, r.s("orderId"), r.s("items"));
            return res("额外施工申请已提交，等待审核", null);
        });
        post("/OrderInfo/OrderPaymentList", true, r -> res("获取成功",
                Store.page(s.order(r.user, r.s("id")).extras, r.i("SkipCount", 0), r.i("MaxResultCount", 10))));

        // pay password
        post("/FinanceAccount/AuthCode", true, r -> {
            s.sendCode(r.user.profile.phone, "验证码");
            return text("验证码已发送", null);
        });
        post("/FinanceAccount/GetPhoneNumber", true, r -> text("获取成功", r.user.profile.phone));
        post("/FinanceAccount/IsSetPayPassword", true, r ->
                text("获取成功", String.valueOf(!r.user.payPassword.isEmpty())));
        post("/FinanceAccount/SetPayPassword", true, r -> {
            s.setPayPassword(r.user, r.s("Password"), r.s("Code"));
            return text("支付密码设置成功", "支付密码设置成功");
        });
        post("/FinanceAccount/UpdatePayPassword", true, r -> {
            s.updatePayPassword(r.user, r.s("Oldpassword"), r.s("Newpassword"));
            return text("支付密码修改成功", "支付密码修改成功");
        });

        // accounts and wallet
        post("/FinanceAccount/CashAccount", true, r -> res("获取成功", r.user.account));
        post("/FinanceAccount/AddAlipayAccount", true, r -> {
            Store.filled(r.s("AlipayAccountName"), r.s("AlipayAccount"));
            r.user.account.alipayAccountName = r.s("AlipayAccountName");
            r.user.account.alipayAccount = r.s("AlipayAccount");
            return res("添加成功", null);
        });
        post("/FinanceAccount/AddWeChatAccount", true, r -> {
            Store.filled(r.s("WeChatAccountName"), r.s("WeChatAccount"));
            r.user.account.weChatAccountName = r.s("WeChatAccountName");
            r.user.account.weChatAccount = r.s("WeChatAccount");
            return res("添加成功", null);
        });
        post("/FinanceAccount/AddBankAccount", true, r -> {
            Store.filled(r.s("name"), r.s("BankAccountName"), r.s("BankAccount"));
            r.user.account.bankAccountName = r.s("name");
            r.user.account.bank = r.s("BankAccountName");
            r.user.account.bankAccount = r.s("BankAccount");
            return res("添加成功", null);
        });
        post("/FinanceAccount/GetMyAccount", true, r -> res("获取成功", s.myAccount(r.user)));
        post("/FinanceAccount/Withdrawal", true, r ->
                res("获取成功", one("canMentionAmount", Store.money(s.canMention(r.user)))));
        post("/FinanceAccount/AddWithdrawal", true, r -> {
            s.withdraw(r.user, r.s("Amount").trim(), r.s("WithdrawType").trim(), r.s("Password"));
            return res("提现申请已提交", null);
        });
        post("/FinanceAccount/AccountdetailsListPage", true, r -> res("获取成功",
                s.records(r.user, r.i("SkipCount", 0), r.i("MaxResultCount", 10))));
        post("/FinanceAccount/Accountdetails", true, r -> res("获取成功", s.record(r.user, r.s("id"))));
        post("/FinanceAccount/UpdateRegID", true, r -> {
            r.user.regId = r.s("RegID");
            return res("更新成功", null);
        });
    }

    // ---- envelopes: ResBean {code,msg,data}, BaseBean {code,msg,data,content}, BaseBeanList {code,msg,content} ----

    private static JsonObject envelope(int code, String msg) {
        JsonObject j = new JsonObject();
        j.addProperty("code", code);
        j.addProperty("msg", msg);
        return j;
    }

    static JsonObject res(String msg, Object data) {
        JsonObject j = envelope(0, msg);
        if (data != null) {
            j.add("data", Store.GSON.toJsonTree(data));
        }
        return j;
    }

    static JsonObject text(String msg, String value) {
        JsonObject j = envelope(0, msg);
        j.addProperty("data", value);
        j.addProperty("content", value);
        return j;
    }

    static JsonObject content(Object content) {
        JsonObject j = envelope(0, "获取成功");
        j.add("content", Store.GSON.toJsonTree(content));
        return j;
    }

    static JsonObject fail(String msg) {
        return envelope(1, msg);
    }

    static JsonObject one(String key, String value) {
        JsonObject j = new JsonObject();
        j.addProperty(key, value);
        return j;
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Path and query alone: a request through the proxy names the fixed picture host in its target.
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceAll("^/", "");
            String query = ex.getRequestURI().getRawQuery();
            String key = path.toLowerCase(Locale.ROOT);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (ex.getRequestMethod().equalsIgnoreCase("GET")) {
                get(ex, path, key, query == null ? "" : query);
                return;
            }
            Route route = routes.get(key);
            if (route == null) {
                send(ex, 404, "application/json; charset=utf-8", fail("接口不存在").toString());
                return;
            }
            Req r = parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
            JsonObject out;
            synchronized (store) {
                r.user = store.user(ex.getRequestHeaders().getFirst("Authorization"));
                if (route.auth && r.user == null) {
                    send(ex, 401, "application/json; charset=utf-8", envelope(401, "登录已失效，请重新登录").toString());
                    return;
                }
                try {
                    out = route.action.run(r);
                } catch (Store.Fail f) {
                    out = fail(f.getMessage());
                }
            }
            send(ex, 200, "application/json; charset=utf-8", Store.GSON.toJson(out));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", fail("服务器内部错误").toString());
        }
    }

    private void get(HttpExchange ex, String path, String key, String query) throws IOException {
        if (key.equals("weixin/confirm")) {
            send(ex, 200, "text/html; charset=utf-8", confirmPage(form(query).getOrDefault("id", "")));
            return;
        }
        byte[] file;
        synchronized (store) {
            file = store.files.get(path);
        }
        if (file == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found");
        } else {
            send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file);
        }
    }

    /** The customer's on-site confirmation page: a code field and a button posting to /Weixin/DoConfirm. */
    private String confirmPage(String id) {
        Store.Order o;
        synchronized (store) {
            o = store.find(id);
        }
        String head = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>客户确认</title></head><body>";
        if (o == null) {
            return head + "<p>订单不存在</p></body></html>";
        }
        return head + "<h3>" + o.title + "</h3><p>" + o.customerAddress + "</p>"
                + "<input id=\"code\" placeholder=\"请输入确认码\"><button onclick=\"ok()\">确认完工</button>"
                + "<script>function ok(){var x=new XMLHttpRequest();x.open('POST','/Weixin/DoConfirm');"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                + "x.onload=function(){var r=JSON.parse(x.responseText);"
                + "if(r.code==0){if(window.android)window.android.close();else alert('0');}else alert(r.msg);};"
                + "x.send('id=" + o.id + "&code='+encodeURIComponent(document.getElementById('code').value));}"
                + "</script></body></html>";
    }

    private static Req parse(String type, byte[] body) {
        Req r = new Req();
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                multipart(body, m.group(1), r);
            }
        } else {
            r.fields.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        return r;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT),
                        URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** multipart/form-data: parts with a filename are files (any name, in order), the others text fields. */
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(head);
            if (Pattern.compile(";\\s*filename=").matcher(head).find()) {
                r.files.add(data);
            } else if (name.find()) {
                r.fields.put(name.group(1).toLowerCase(Locale.ROOT), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
