/*
 * Declares the HTTP calls that the app makes to its back end, as a Retrofit interface whose
 * methods each return an RxJava Observable of a response wrapper (ResBean, BaseBean or
 * BaseBeanList) around a model type. Every endpoint is a POST, and each one sends its data in one
 * of three ways: form fields from a map, multipart parts, or no body at all. Most order, account
 * and wallet calls take the Authorization value as their first argument and send it as a header on
 * that one request. The login, registration, verification-code and public Home content calls send
 * no header. The multipart uploads pair a map of named RequestBody fields with a list of prebuilt
 * MultipartBody.Part file parts, so callers must build both before calling.
 */
package com.jaltarel.weiyu.api;

import com.jaltarel.weiyu.mvp.model.BaseBean;
import com.jaltarel.weiyu.mvp.model.BaseBeanList;
import com.jaltarel.weiyu.mvp.model.ChangeAddress;
import com.jaltarel.weiyu.mvp.model.ChangeAvatar;
import com.jaltarel.weiyu.mvp.model.ChangeName;
import com.jaltarel.weiyu.mvp.model.ClientCustomerServiceInfo;
import com.jaltarel.weiyu.mvp.model.ExtraConstruction;
import com.jaltarel.weiyu.mvp.model.GetDelayTime;
import com.jaltarel.weiyu.mvp.model.HomeInfo;
import com.jaltarel.weiyu.mvp.model.LoginInfo;
import com.jaltarel.weiyu.mvp.model.MyAccount;
import com.jaltarel.weiyu.mvp.model.Order;
import com.jaltarel.weiyu.mvp.model.OrderDetail;
import com.jaltarel.weiyu.mvp.model.Picture;
import com.jaltarel.weiyu.mvp.model.PurseDetail;
import com.jaltarel.weiyu.mvp.model.PurseOrderDetail;
import com.jaltarel.weiyu.mvp.model.ResBean;
import com.jaltarel.weiyu.mvp.model.UploadOrderPhoto;
import com.jaltarel.weiyu.mvp.model.UserInfo;
import com.jaltarel.weiyu.mvp.model.WithdrawAccount;
import com.jaltarel.weiyu.mvp.model.WithdrawCash;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Retrofit builds the implementation from these annotations, and the Observables it returns are
 * cold: nothing is sent until subscription, and each new subscription sends a fresh request. Paths
 * that begin with a slash resolve against the host root and drop any path in the base URL, while
 * IsSetPayPassword has no leading slash and so resolves relative to the base URL's path. Calls
 * typed with a bare ResBean carry no model type, so callers read only the wrapper's own fields.
 */
public interface ApiStore {
    //正式
    String SERVER_URL = "https://api.example/";

    /**
     * A second host string, with an explicit port and plain http, kept apart from SERVER_URL; like
     * every field in an interface it is implicitly public static final, so callers read it by name
     * without an instance.
     */
    String UPLOAD_URL = "http://upload.example:8178/";

    @FormUrlEncoded
    @POST("/Login")
    Observable<ResBean<LoginInfo>> login(@FieldMap Map<String, String> maps);

    //我的账户
    @POST("/PersonalCenter/AccountInfo")
    Observable<ResBean<UserInfo>> getAccountInfo(@Header("Authorization") String authorization);

    //首页信息
    @POST("/OrderInfo/Info")
    Observable<ResBean<HomeInfo>> getHomeInfo(@Header("Authorization") String authorization);

    //改派时间
    @FormUrlEncoded
    @POST("/OrderInfo/SetSubscribeTime")
    Observable<ResBean> setSubscribeTime(@Header("Authorization") String authorization, @FieldMap Map<String, Object> maps);

    //完成订单图片
    @FormUrlEncoded
    @POST("/OrderInfo/OrderFinishedPic")
    Observable<ResBean<List<Picture>>> orderFinishedPic(@Header("Authorization") String authorization,
                                                        @FieldMap Map<String, Object> maps);

    //确认接单
    @FormUrlEncoded
    @POST("/OrderInfo/OrderReceiving")
    Observable<ResBean> orderReceiving(@Header("Authorization") String authorization, @FieldMap Map<String, Object> maps);


    //服务开始图片
    @FormUrlEncoded
    @POST("/OrderInfo/OrderStartPics")
    Observable<ResBean<List<Picture>>> orderStartPics(@Header("Authorization") String authorization,
                                                      @FieldMap Map<String, Object> maps);

    //服务开始
    @FormUrlEncoded
    @POST("/OrderInfo/OrderStart")
    Observable<ResBean> orderStart(@Header("Authorization") String authorization, @FieldMap Map<String, Object> maps);

    //上传服务开始图片，支持多张图片
    @Multipart
    @POST("/OrderInfo/UpStartPic")
    Observable<ResBean<List<UploadOrderPhoto>>> uploadStartPic(@Header("Authorization") String authorization,
                                                               @PartMap Map<String, RequestBody> file,
                                                               @Part List<MultipartBody.Part> parts);


    //完成上传图片
    @Multipart
    @POST("/OrderInfo/UpFinishedPic")
    Observable<ResBean<List<UploadOrderPhoto>>> uploadFinishedPic(@Header("Authorization") String authorization,
                                                                  @PartMap Map<String, RequestBody> file,
                                                                  @Part List<MultipartBody.Part> parts);

    //完成订单
    @FormUrlEncoded
    @POST("/OrderInfo/OrderFinished")
    Observable<ResBean> orderFinished(@Header("Authorization") String authorization, @FieldMap Map<String, Object> maps);

    //拒绝接单
    @FormUrlEncoded
    @POST("/OrderInfo/OrderRefuse")
    Observable<ResBean> orderRefuse(@Header("Authorization") String authorization, @FieldMap Map<String, Object> maps);


    /**
     * This map is typed String to String, while the order and wallet calls take Map<String,
     * Object>. With Object values Retrofit turns each value into its string form, so an Integer 3
     * is sent as the field text "3". Here callers must convert values to strings themselves.
     */
    @FormUrlEncoded
    @POST("/PersonalCenter/ChangePassword")
    Observable<ResBean> changePassword(@Header("Authorization") String authorization, @FieldMap Map<String, String> maps);

    //获取锁类型
    @FormUrlEncoded
    @POST("/PersonalCenter/LockType")
    Observable<ResBean<List<String>>> getLockType(@Header("Authorization") String authorization, @FieldMap Map<String, Object> maps);

    /**
     * This endpoint sits under /Home and takes no Authorization header, so it can run before the
     * user has one. FinanceAccount/AuthCode further down is a different call: it sends the header
     * and no form fields.
     */
    @FormUrlEncoded
    @POST("/Home/AuthCode")
    Observable<ResBean> getVerifyCode(@FieldMap Map<String, String> maps);

    //订单列表
    @FormUrlEncoded
    @POST("/OrderInfo/OrderList")
    Observable<ResBean<List<Order>>> getOrderInfo(@Header("Authorization") String authorization, @FieldMap Map<String, Object> maps);

    //订单详情
    @FormUrlEncoded
    @POST("/OrderInfo/Order")
    Observable<ResBean<OrderDetail>> getOrderDetail(@Header("Authorization") String authorization, @FieldMap Map<String, Object> maps);

    /**
     * Like login and getVerifyCode, this call sends only form fields and no Authorization header.
     * The response is a bare ResBean, so success or failure has to be read from the wrapper alone.
     */
    @FormUrlEncoded
    @POST("/Home/Register")
    Observable<ResBean> register(@FieldMap Map<String, String> maps);

    /**
     * This call sends no header either, so nothing identifies the user except what the caller puts
     * in the field map.
     */
    @FormUrlEncoded
    @POST("/Home/ResetPassword")
    Observable<ResBean> resetPassword(@FieldMap Map<String, String> maps);

    /**
     * Unlike most PersonalCenter updates, this one returns a typed ChangeName payload inside the
     * ResBean, so the caller gets the server's data back rather than only a status.
     */
    @FormUrlEncoded
    @POST("/PersonalCenter/ChangeName")
    Observable<ResBean<ChangeName>> changeName(@Header("Authorization") String authorization, @FieldMap Map<String, String> maps);

    /**
     * The method has no parameters, so Retrofit sends a POST with an empty body and no
     * Authorization header. Any data this endpoint needs cannot be passed through this signature.
     */
    @POST("/PersonalCenter/ChangePhone")
    Observable<ResBean> changePhone();

    //上传修改图片
    @Multipart
    @POST("/PersonalCenter/ChangePic")
    Observable<ResBean<ChangeAvatar>> changePic(@Header("Authorization") String authorization,
                                                @Part MultipartBody.Part part);

    /**
     * A form-encoded update with a String-valued field map and the per-request Authorization
     * header, returning only the status wrapper.
     */
    @FormUrlEncoded
    @POST("/PersonalCenter/ChangeRepairType")
    Observable<ResBean> changeRepairType(@Header("Authorization") String authorization, @FieldMap Map<String, String> maps);

    /**
     * The path, not the method name, chooses the endpoint: changeServiceArea posts to
     * /PersonalCenter/ChangeService, while changeCityService below posts to
     * /PersonalCenter/ChangeServiceArea. Renaming either method leaves its request unchanged.
     */
    @FormUrlEncoded
    @POST("/PersonalCenter/ChangeService")
    Observable<ResBean> changeServiceArea(@Header("Authorization") String authorization, @FieldMap Map<String, String> maps);

    /**
     * This sends to ChangeServiceArea even though the method is called changeCityService. Check
     * the path string before swapping calls between the two service-area screens.
     */
    @FormUrlEncoded
    @POST("/PersonalCenter/ChangeServiceArea")
    Observable<ResBean> changeCityService(@Header("Authorization") String authorization, @FieldMap Map<String, String> maps);

    /**
     * The shape matches the other PersonalCenter setters: form fields, the Authorization header,
     * and a bare ResBean result.
     */
    @FormUrlEncoded
    @POST("/PersonalCenter/ChangeInstallationType")
    Observable<ResBean> changeInstallationType(@Header("Authorization") String authorization, @FieldMap Map<String, String> maps);

    /**
     * This returns a typed ChangeAddress in the ResBean, so the caller can use the stored address
     * the server sends back. The methods after this one switch to BaseBean and BaseBeanList
     * wrappers for Home content and pay-password calls, then back to ResBean for the wallet and
     * order calls.
     */
    @FormUrlEncoded
    @POST("/PersonalCenter/ChangeAddress")
    Observable<ResBean<ChangeAddress>> changeAddress(@Header("Authorization") String authorization, @FieldMap Map<String, String> maps);

    //关于我们
    @POST("/Home/ClientAbout")
    Observable<BaseBean<String>> ClientAbout();

    //客户服务声明
    @POST("/Home/ClientServiceStatement")
    Observable<BaseBean<String>> ClientServiceStatement();

    //隐私政策
    @POST("/Home/ClientPrivacyPolicy")
    Observable<BaseBean<String>> ClientPrivacyPolicy();

    //获取LOGO图片
    @POST("/Home/GetLogoPic")
    Observable<BaseBean<String>> GetLogoPic();

    //获取客服信息
    @POST("/Home/ClientCustomerServiceInfo")
    Observable<BaseBeanList<List<ClientCustomerServiceInfo>>> ClientCustomerServiceInfo();

    //获取启动页图片
    @POST("/Home/GetStartupPic")
    Observable<BaseBean<String>> GetStartupPic();

    //获取配置信息中的延时时间
    @POST("/Home/GetDelayTime")
    Observable<BaseBeanList<GetDelayTime>> GetDelayTime();

    //设置支付密码
    @FormUrlEncoded
    @POST("/FinanceAccount/SetPayPassword")
    Observable<BaseBean<String>> SetPayPassword(@Header("Authorization") String Authorization, @FieldMap Map<String, String> maps);

    //修改支付密码
    @FormUrlEncoded
    @POST("/FinanceAccount/UpdatePayPassword")
    Observable<BaseBean<String>> UpdatePayPassword(@Header("Authorization") String Authorization, @FieldMap Map<String, String> maps);

    //获取支付验证码
    @POST("/FinanceAccount/AuthCode")
    Observable<BaseBean<String>> AuthCode(@Header("Authorization") String Authorization);

    //获取手机号
    @POST("/FinanceAccount/GetPhoneNumber")
    Observable<BaseBean<String>> GetPhoneNumber(@Header("Authorization") String Authorization);

    //判断是否设置过支付密码
    @POST("FinanceAccount/IsSetPayPassword")
    Observable<BaseBean<String>> IsSetPayPassword(@Header("Authorization") String Authorization);

    //我的钱包 -------------------------------------------------------------------------------------
    //获取提现收款账户
    @POST("/FinanceAccount/CashAccount")
    Observable<ResBean<WithdrawAccount>> getWithdrawAccountInfo(@Header("Authorization") String authorization);

    //获取我的账户信息
    @POST("/FinanceAccount/GetMyAccount")
    Observable<ResBean<MyAccount>> getMyAccountInfo(@Header("Authorization") String authorization);

    //获取提现金额信息
    @FormUrlEncoded
    @POST("/FinanceAccount/Withdrawal")
    Observable<ResBean<WithdrawCash>> getWithdrawInfo(@Header("Authorization") String authorization, @FieldMap Map<String, Object> maps);

    //提现
    @FormUrlEncoded
    @POST("/FinanceAccount/AddWithdrawal")
    Observable<ResBean> withdraw(@Header("Authorization") String authorization, @FieldMap Map<String, Object> maps);

    //添加银行卡账户
    @FormUrlEncoded
    @POST("/FinanceAccount/AddBankAccount")
    Observable<ResBean> addBankAccount(@Header("Authorization") String authorization, @FieldMap Map<String, String> maps);

    //添加微信账户
    @FormUrlEncoded
    @POST("/FinanceAccount/AddWeChatAccount")
    Observable<ResBean> addWeChatAccount(@Header("Authorization") String authorization, @FieldMap Map<String, String> maps);

    //添加支付宝账户
    @FormUrlEncoded
    @POST("/FinanceAccount/AddAlipayAccount")
    Observable<ResBean> addAlipayAccount(@Header("Authorization") String authorization, @FieldMap Map<String, String> maps);

    //获取我的钱包明细
    @FormUrlEncoded
    @POST("/FinanceAccount/AccountdetailsListPage")
    Observable<ResBean<List<PurseDetail>>> getPurseDetail(@Header("Authorization") String authorization, @FieldMap Map<String, Object> maps);

    //获取我的账户明细内容
    @FormUrlEncoded
    @POST("/FinanceAccount/Accountdetails")
    Observable<ResBean<PurseOrderDetail>> getPurseOrderDetail(@Header("Authorization") String authorization, @FieldMap Map<String, Object> maps);

    //上传扩展施工图片
    @Multipart
    @POST("/OrderInfo/UpPaymentPic")
    Observable<ResBean> uploadExtraConstructionPic(@Header("Authorization") String authorization,
                                                   @PartMap Map<String, RequestBody> file,
                                                   @Part List<MultipartBody.Part> parts);

    //微信二维码
    @FormUrlEncoded
    @POST("/OrderInfo/WeixinQrCode")
    Observable<ResBean> orderQrCodeConfirm(@Header("Authorization") String authorization, @FieldMap Map<String, Object> maps);

    //更新用户的推送id
    @FormUrlEncoded
    @POST("/FinanceAccount/UpdateRegID")
    Observable<ResBean> updateRegID(@Header("Authorization") String authorization, @FieldMap Map<String, String> maps);

    //获取扩展施工支付订单列表
    @FormUrlEncoded
    @POST("/OrderInfo/OrderPaymentList")
    Observable<ResBean<List<ExtraConstruction>>> getApplyExtraConstruction(@Header("Authorization") String authorization,
                                                                           @FieldMap Map<String, Object> maps);

    //获取扩展施工列表
    @FormUrlEncoded
    @POST("/OrderInfo/AdditionalWorkList")
    Observable<ResBean<List<ExtraConstruction>>> getExtraConstruction(@Header("Authorization") String authorization,
                                                                      @FieldMap Map<String, Object> maps);

    //订单确认
    @POST("/OrderInfo/OrderConfirm")
    Observable<ResBean> orderConfirm();

    //微遇订单提交扩展金额
    @FormUrlEncoded
    @POST("/OrderInfo/UpdateOrderPayment")
    Observable<ResBean> applyExtraConstruction(@Header("Authorization") String authorization,
                                               @FieldMap Map<String, Object> maps);

    //重新发送验证码
    @FormUrlEncoded
    @POST("/OrderInfo/AfreshSendCode")
    Observable<ResBean> afreshSendCode(@Header("Authorization") String authorization, @FieldMap Map<String, Object> maps);


}
