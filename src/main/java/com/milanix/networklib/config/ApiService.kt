package com.milanix.networklib.config

import com.milanix.networklib.bean.AD
import com.milanix.networklib.bean.AssociativeBean
import com.milanix.networklib.bean.Bahm
import com.milanix.networklib.bean.BankAddBean
import com.milanix.networklib.bean.BankBean1
import com.milanix.networklib.bean.BankNewBean
import com.milanix.networklib.bean.BankSendBean
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.CaiwuTypeBean
import com.milanix.networklib.bean.CaptchaShowBean
import com.milanix.networklib.bean.CardBean
import com.milanix.networklib.bean.CaseInfoBean
import com.milanix.networklib.bean.ExtraServiceBean
import com.milanix.networklib.bean.FastTaskBean
import com.milanix.networklib.bean.FavBean
import com.milanix.networklib.bean.FileBean
import com.milanix.networklib.bean.FinanceBean
import com.milanix.networklib.bean.FzPayBean
import com.milanix.networklib.bean.HomePage
import com.milanix.networklib.bean.InvitationPosterInfo
import com.milanix.networklib.bean.LoginConfigBean
import com.milanix.networklib.bean.MessageBean
import com.milanix.networklib.bean.MsgHome
import com.milanix.networklib.bean.MsgXq
import com.milanix.networklib.bean.OpenHintBean
import com.milanix.networklib.bean.OrderBean
import com.milanix.networklib.bean.OrderInfoBean
import com.milanix.networklib.bean.OrderStatusBean
import com.milanix.networklib.bean.PayPhoneBean
import com.milanix.networklib.bean.PubTask
import com.milanix.networklib.bean.RealNameBean
import com.milanix.networklib.bean.RecommendCase
import com.milanix.networklib.bean.RecommendService
import com.milanix.networklib.bean.RulesBean
import com.milanix.networklib.bean.ServiceCommentBean
import com.milanix.networklib.bean.ServiceDocsBean
import com.milanix.networklib.bean.ServiceInfoBean
import com.milanix.networklib.bean.ShopEvaluationBean
import com.milanix.networklib.bean.ShopEvaluationDataBean
import com.milanix.networklib.bean.ShopFileBean
import com.milanix.networklib.bean.ShopInfoBean
import com.milanix.networklib.bean.ShopIntroductionBean
import com.milanix.networklib.bean.SummaryBean
import com.milanix.networklib.bean.SytBean
import com.milanix.networklib.bean.TKKBean
import com.milanix.networklib.bean.TalentServiceBean
import com.milanix.networklib.bean.TaskConfig
import com.milanix.networklib.bean.TaskDetailStageInfoBean
import com.milanix.networklib.bean.taskDetails
import com.milanix.networklib.bean.IfPromBean
import com.milanix.networklib.bean.TaxesBean
import com.milanix.networklib.bean.TaskDetailContackBean
import com.milanix.networklib.bean.TaskInfoBean
import com.milanix.networklib.bean.TaskKindBean
import com.milanix.networklib.bean.TaskResultBean
import com.milanix.networklib.bean.TaskUserBean
import com.milanix.networklib.bean.TiXianBean
import com.milanix.networklib.bean.TimeStampBean
import com.milanix.networklib.bean.UserLoginBean
import com.milanix.networklib.bean.VerifyCodeBean
import com.milanix.networklib.bean.Video
import com.milanix.networklib.bean.WithdrawData
import com.milanix.networklib.bean.ZYPayBean
import com.norreza.employer.android.model.SelectCouponData
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The JSON API (APP_API_URLS). Every request is a POST to "?do=<area>/<action>"; ApiClient
 * encodes the part after "?do=" and signs the form fields. A method that returns BaseBean gets the
 * whole answer; one that returns the data type gets data alone, and a failed answer ends it with
 * an ApiError (see JsonConverterFactory).
 */
interface ApiService {

    //region account
    @POST("?do=account/login_config")
    fun getLoginConfig(): Observable<BaseBean<LoginConfigBean>>

    @FormUrlEncoded
    @POST("?do=account/third_login")
    fun thirdPartyLogin(@Field("type") type: String, @Field("json_info") json_info: String): Observable<BaseBean<UserLoginBean>>

    @FormUrlEncoded
    @POST("?do=account/oauth_phone_login")
    fun oauthPhoneLogin(@Field("phone") phone: String, @Field("vcode") vcode: String,
                        @Field("oauth_token") oauth_token: String): Observable<BaseBean<UserLoginBean>>

    @FormUrlEncoded
    @POST("?do=account/login")
    fun passwordLogin(@Field("username") username: String, @Field("password") password: String,
                      @Field("code") code: String, @Field("uuid") uuid: String): Observable<BaseBean<UserLoginBean>>

    @FormUrlEncoded
    @POST("?do=account/verify_mobile_code")
    fun verifyMobileCode(@Field("mobile") mobile: String, @Field("code") code: String): Observable<BaseBean<Void>>

    @FormUrlEncoded
    @POST("?do=account/bind_third")
    fun bindThirdAccount(@Field("type") type: String, @Field("op") op: String,
                         @Field("json_info") json_info: String): Observable<BaseBean<UserLoginBean>>

    @FormUrlEncoded
    @POST("?do=account/sms_login")
    fun smsLogin(@Field("phone") phone: String, @Field("vcode") vcode: String): Observable<BaseBean<UserLoginBean>>

    @FormUrlEncoded
    @POST("?do=account/phone_token_login")
    fun phoneTokenLogin(@Field("phone_token") phoneToken: String, @Field("phone_op_token") phoneOpToken: String,
                        @Field("phone_operator") phoneOperator: String): Observable<BaseBean<UserLoginBean>>

    @FormUrlEncoded
    @POST("?do=account/reset_password")
    fun resetPassword(@Field("mobile") mobile: String, @Field("code") code: String,
                      @Field("password") password: String): Observable<BaseBean<Void>>
    //endregion

    //region common
    @POST("?do=common/setting")
    fun loadSetting(): Observable<BaseBean<Boolean>>

    @FormUrlEncoded
    @POST("?do=common/search_associative")
    fun searchAssociative(@Field("words") words: String): Observable<BaseBean<List<AssociativeBean>>>

    @FormUrlEncoded
    @POST("?do=common/captcha")
    fun verifyCode(@Field("channel") channel: String, @Field("uuid") uuid: String): Observable<BaseBean<CaptchaShowBean>>

    @FormUrlEncoded
    @POST("?do=common/sendcode")
    fun sendVerifyCode(@Field("code_type") codeType: String, @Field("phone") phone: String,
                       @Field("graphics_code") graphics_code: String, @Field("uuid") uuid: String): Observable<BaseBean<VerifyCodeBean>>

    @FormUrlEncoded
    @POST("?do=common/verify_phone")
    fun verifyPhone(@Field("code_type") codeType: String, @Field("phone") phone: String): Observable<BaseBean<VerifyCodeBean>>

    @Multipart
    @POST("?do=common/upload")
    fun uploadFile(@Part("file_type") fileType: RequestBody, @Part("obj_type") objType: RequestBody,
                   @Part file: MultipartBody.Part): Observable<BaseBean<FileBean>>

    @POST("?do=common/timestamp")
    fun loadServiceTimeStamp(): Observable<BaseBean<TimeStampBean>>

    @FormUrlEncoded
    @POST("?do=common/rules")
    fun loadRules(@Field("type") type: String): Observable<BaseBean<RulesBean>>
    //endregion

    //region home
    @POST("?do=home/index")
    fun homePage(): Observable<BaseBean<HomePage>>

    @FormUrlEncoded
    @POST("?do=home/ads")
    fun ads(@Field("type") type: String): Observable<BaseBean<AD>>

    @POST("?do=home/videos")
    fun videos(): Observable<BaseBean<Video>>

    @POST("?do=invite/poster")
    fun inviteFriendPosterInfo(): Observable<BaseBean<InvitationPosterInfo>>
    //endregion

    //region my: real name, bank cards, money
    @POST("?do=my/realname")
    fun getRealNameStatus(): Observable<BaseBean<RealNameBean>>

    @FormUrlEncoded
    @POST("?do=my/bank_info")
    fun getBankInfo(@Field("authBankId") authBankId: String): Observable<BaseBean<BankBean1>>

    @FormUrlEncoded
    @POST("?do=my/bank_auth_info")
    fun getBankAuthInfo(@Field("authBankId") authBankId: String): Observable<BaseBean<BankAddBean>>

    @FormUrlEncoded
    @POST("?do=my/withdraw_data")
    fun getWithdrawData(@Field("money") money: String): Observable<BaseBean<WithdrawData>>

    @POST("?do=my/bahm")
    fun bahm(): Observable<BaseBean<Bahm>>

    @FormUrlEncoded
    @POST("?do=my/syt_info")
    fun getSytInfo(@Field("order_id") order_id: String): Observable<BaseBean<SytBean>>

    @FormUrlEncoded
    @POST("?do=my/pay_escrow")
    fun payEscrowOrder(@Field("order_id") order_id: String, @Field("pay_method") pay_method: String): Observable<BaseBean<FzPayBean>>

    @FormUrlEncoded
    @POST("?do=my/pay_order")
    fun payOrder(@Field("order_id") order_id: String, @Field("bank_no") bank_no: String,
                 @Field("pay_method") pay_method: String, @Field("card_type") cardType: String): Observable<BaseBean<ZYPayBean>>

    @FormUrlEncoded
    @POST("?do=my/bank_sendcode")
    fun sendBankCode(@Field("bank_a_id") bank_a_id: String): Observable<BaseBean<BankSendBean>>

    @FormUrlEncoded
    @POST("?do=my/bank_mobile_sendcode")
    fun sendBankMobileCode(@Field("bank_a_id") bank_a_id: String, @Field("mobile") mobile: String): Observable<BaseBean<BankSendBean>>

    @FormUrlEncoded
    @POST("?do=my/config_value")
    fun getConfigValue(@Field("type") type: String): Observable<BaseBean<String>>

    @FormUrlEncoded
    @POST("?do=my/request_withdraw")
    fun requestWithdraw(@Field("amount") amount: String, @Field("remarks") remarks: String): Observable<BaseBean<Void>>

    @FormUrlEncoded
    @POST("?do=my/bank_auth_submit")
    fun submitBankAuth(@Field("authBankId") authBankId: String, @Field("oriTransId") oriTransId: String,
                       @Field("phoneDynCode") phoneDynCode: String, @Field("transAmt") transAmt: String,
                       @Field("bank_img") bank_img: String): Observable<BaseBean<BankAddBean>>

    @POST("?do=my/account")
    fun queryAccount(): Observable<BaseBean<SummaryBean>>

    @FormUrlEncoded
    @POST("?do=my/bank_unbind")
    fun unbindBankCard(@Field("authBankId") authBankId: String): Observable<BaseBean<Void>>

    @FormUrlEncoded
    @POST("?do=my/bank_update")
    fun updateBankAccount(@Field("bank_a_id") bank_a_id: String): Observable<BaseBean<Void>>

    @FormUrlEncoded
    @POST("?do=my/order_status")
    fun getOrderStatus(@Field("order_id") order_id: String): Observable<BaseBean<OrderStatusBean>>

    @FormUrlEncoded
    @POST("?do=my/confirm_transfer")
    fun confirmTransfer(@Field("oriTransId") oriTransId: String, @Field("authBankId") authBankId: String): Observable<BaseBean<PayPhoneBean>>

    @FormUrlEncoded
    @POST("?do=my/password")
    fun changePassword(@Field("oldpwd") oldpwd: String, @Field("newpwd") newpwd: String,
                       @Field("cfmpwd") cfmpwd: String, @Field("type") type: String): Observable<BaseBean<Void>>

    @POST("?do=my/open_hint")
    fun getOpenHint(): Observable<BaseBean<OpenHintBean>>

    @FormUrlEncoded
    @POST("?do=my/bank_cards")
    fun getBankCards(@Field("status") status: String): Observable<BaseBean<List<BankBean1>>>

    @POST("?do=my/finance_types")
    fun getFinanceTypes(): Observable<BaseBean<CaiwuTypeBean>>

    @FormUrlEncoded
    @POST("?do=my/bank_phone")
    fun getBankPhone(@Field("bank_a_id") bank_a_id: String): Observable<BaseBean<PayPhoneBean>>

    @FormUrlEncoded
    @POST("?do=my/unbind_sendcode")
    fun sendUnbindCode(@Field("authBankId") authBankId: String, @Field("mobile") mobile: String): Observable<BaseBean<BankSendBean>>

    @FormUrlEncoded
    @POST("?do=my/recharge")
    fun createRechargeOrder(@Field("amount") amount: String, @Field("acc_type") acc_type: String): Observable<BaseBean<OrderBean>>

    @FormUrlEncoded
    @POST("?do=my/order_info")
    fun getOrderInfo(@Field("order_id") order_id: String): Observable<BaseBean<OrderInfoBean>>

    @POST("?do=my/cancel_auth")
    fun cancelAuth(): Observable<BaseBean<Void>>

    @FormUrlEncoded
    @POST("?do=my/bank_add")
    fun addBankCard(@Field("realname") realname: String, @Field("bank_account") bank_account: String,
                    @Field("bank_name") bank_name: String, @Field("bank_custom_name") bank_custom_name: String,
                    @Field("prov") prov: String, @Field("city") city: String, @Field("dist") dist: String,
                    @Field("bank_sub_name") bank_sub_name: String, @Field("mobile") mobile: String,
                    @Field("default_card") default_card: String, @Field("authBankId") authBankId: String): Observable<BaseBean<BankAddBean>>

    @POST("?do=my/bank_list")
    fun getBankList(): Observable<BaseBean<ArrayList<BankNewBean>>>

    @FormUrlEncoded
    @POST("?do=my/transfer_sendcode")
    fun sendTransferCode(@Field("money") money: String, @Field("authBankId") authBankId: String): Observable<BaseBean<BankSendBean>>

    @FormUrlEncoded
    @POST("?do=my/withdraw")
    fun withdrawCash(@Field("money") money: String, @Field("authBankId") authBankId: String,
                     @Field("code") code: String, @Field("mobile") mobile: String): Observable<BaseBean<TiXianBean>>

    @FormUrlEncoded
    @POST("?do=my/pay_verify_code")
    fun verifyPayCode(@Field("vcode") vcode: String, @Field("order_id") order_id: String,
                      @Field("mobile") mobile: String): Observable<BaseBean<PayPhoneBean>>

    @FormUrlEncoded
    @POST("?do=my/finance")
    fun getFinanceList(@Field("type") type: String, @Field("direction") direction: String,
                       @Field("timetype") timetype: String, @Field("startime") startime: String,
                       @Field("endtime") endtime: String, @Field("page") page: Int, @Field("page_size") pageSize: Int,
                       @Field("keyword") keyword: String): Observable<BaseBean<FinanceBean>>

    @POST("?do=my/cards")
    fun getCards(): Observable<BaseBean<CardBean>>
    //endregion

    //region my: messages
    @FormUrlEncoded
    @POST("?do=msg/page")
    fun getMessagePage(@Field("page") page: String, @Field("page_size") page_size: String): Observable<BaseBean<MessageBean>>

    @FormUrlEncoded
    @POST("?do=msg/read")
    fun markMessagesRead(@Field("msg_ids[]") msg_ids: List<String>, @Field("msg_type") msg_type: String,
                         @Field("is_all") is_all: String): Observable<BaseBean<MessageBean>>

    @POST("?do=msg/summary")
    fun getMessageSummary(): Observable<BaseBean<MessageBean>>

    @FormUrlEncoded
    @POST("?do=msg/system")
    fun getSystemMessages(@Field("page") page: String, @Field("page_size") page_size: String): Observable<BaseBean<MessageBean>>

    @FormUrlEncoded
    @POST("?do=msg/delete")
    fun deleteMessages(@Field("ids[]") ids: List<String>): Observable<BaseBean<MessageBean>>

    @POST("?do=msg/home")
    fun getMsgHome(): Observable<BaseBean<ArrayList<MsgHome>>>

    @FormUrlEncoded
    @POST("?do=msg/list")
    fun getMessages(@Field("cf_type") cf_type: String, @Field("page") page: String,
                    @Field("page_size") page_size: String, @Field("is_pretime") is_pretime: String): Observable<BaseBean<MessageBean>>

    @FormUrlEncoded
    @POST("?do=msg/detail")
    fun getMessageDetail(@Field("msg_id") msg_id: String, @Field("msg_type") msg_type: String): Observable<BaseBean<MsgXq>>
    //endregion

    //region my: tasks
    @FormUrlEncoded
    @POST("?do=my/pub_tasks")
    fun getPubTasks(@Field("type") type: String, @Field("page") page: String,
                    @Field("page_size") pageSize: String): Observable<BaseBean<PubTask>>

    @FormUrlEncoded
    @POST("?do=my/task_status")
    fun getTaskStatus(@Field("task_id") task_id: String): Observable<BaseBean<TKKBean>>

    @FormUrlEncoded
    @POST("?do=my/task_detail")
    fun getTaskDetail(@Field("task_id") task_id: String): Observable<BaseBean<TKKBean>>
    //endregion

    //region shop and service
    @FormUrlEncoded
    @POST("?do=shop/evaluations")
    fun getShopEvaluations(@Field("shop_id") shop_id: String, @Field("page") page: String,
                           @Field("page_size") pageSize: String, @Field("type") type: String,
                           @Field("service_id") service_id: String): Observable<BaseBean<ShopEvaluationBean>>

    @FormUrlEncoded
    @POST("?do=shop/cases")
    fun getRecommendCases(@Field("shop_id") shop_id: String, @Field("page") page: String,
                          @Field("page_size") pageSize: String): Observable<BaseBean<RecommendCase>>

    @FormUrlEncoded
    @POST("?do=shop/introduction")
    fun getShopIntroduction(@Field("shop_id") shop_id: String): Observable<BaseBean<ShopIntroductionBean>>

    @FormUrlEncoded
    @POST("?do=shop/fav_status")
    fun getFavStatus(@Field("shop_id") shop_id: String, @Field("service_id") service_id: String): Observable<BaseBean<FavBean>>

    @FormUrlEncoded
    @POST("?do=shop/services")
    fun getRecommendServices(@Field("shop_id") shop_id: String, @Field("page") page: String,
                             @Field("page_size") pageSize: String): Observable<BaseBean<RecommendService>>

    @FormUrlEncoded
    @POST("?do=shop/files")
    fun getShopFiles(@Field("shop_id") shop_id: String): Observable<BaseBean<ShopFileBean>>

    @FormUrlEncoded
    @POST("?do=shop/case_info")
    fun getCaseInfo(@Field("shop_id") shop_id: String, @Field("case_id") case_id: String): Observable<BaseBean<CaseInfoBean>>

    @FormUrlEncoded
    @POST("?do=shop/evaluation_data")
    fun getEvaluationData(@Field("shop_id") shop_id: String): Observable<BaseBean<ShopEvaluationDataBean>>

    @FormUrlEncoded
    @POST("?do=shop/service_info")
    fun getServiceInfo(@Field("shop_id") shop_id: String, @Field("service_id") service_id: String): Observable<BaseBean<ServiceInfoBean>>

    @FormUrlEncoded
    @POST("?do=shop/info")
    fun getShopInfo(@Field("shop_id") shop_id: String): Observable<BaseBean<ShopInfoBean>>

    @FormUrlEncoded
    @POST("?do=shop/service_comments")
    fun getServiceComments(@Field("shop_id") shop_id: String, @Field("service_id") service_id: String): Observable<BaseBean<ServiceCommentBean>>

    @FormUrlEncoded
    @POST("?do=shop/fav_add")
    fun addFavorite(@Field("shop_id") shop_id: String, @Field("service_id") service_id: String): Observable<BaseBean<FavBean>>

    @FormUrlEncoded
    @POST("?do=shop/fav_remove")
    fun removeFavorite(@Field("shop_id") shop_id: String, @Field("service_id") service_id: String): Observable<BaseBean<FavBean>>

    @FormUrlEncoded
    @POST("?do=talent/service_docs")
    fun serviceDocs(@Field("order") order: String, @Field("g_id") g_id: String, @Field("indus_pid") indus_pid: String,
                    @Field("indus_id") indus_id: String, @Field("province") province: String, @Field("city") city: String,
                    @Field("search_key") searchKey: String, @Field("page") page: String,
                    @Field("page_size") pageSize: String): Observable<BaseBean<ServiceDocsBean>>

    @FormUrlEncoded
    @POST("?do=talent/service_list")
    fun talentServiceList(@Field("order") order: String, @Field("g_id") g_id: String, @Field("indus_pid") indus_pid: String,
                          @Field("indus_id") indus_id: String, @Field("guaranteed_carry_out") guaranteed_carry_out: String,
                          @Field("guaranteed_aftermarket") guaranteed_aftermarket: String,
                          @Field("guaranteed_original") guaranteed_original: String, @Field("shop_type") shop_type: String,
                          @Field("province") province: String, @Field("city") city: String,
                          @Field("search_key") searchKey: String, @Field("page") page: String,
                          @Field("page_size") pageSize: String): Observable<BaseBean<TalentServiceBean>>
    //endregion

    //region task publishing
    /**
     * prizes, file ids and coupon ids are sent as lists; a null list is left out.
     */
    @FormUrlEncoded
    @POST("?do=task/publish")
    fun publishTask(@Field("prizes[]") prizes: List<Long>?, @Field("file_ids[]") fileIds: List<String>?,
                    @Field("coupon_id[]") couponIds: List<String>?, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Observable<BaseBean<TaskResultBean>>

    @FormUrlEncoded
    @POST("?do=task/fast_publish")
    fun fastPublishTask(@Field("mobile") mobile: String, @Field("vcode") vcode: String,
                        @Field("task_desc") taskDesc: String, @Field("task_cash") taskCash: String,
                        @Field("task_file") taskFile: String, @Field("task_id") taskId: String): Observable<BaseBean<FastTaskBean>>

    @POST("?do=task/kinds")
    fun taskKinds(): Observable<List<TaskKindBean>>

    @FormUrlEncoded
    @POST("?do=task/check_phone_code")
    fun checkPhoneCode(@Field("phone") phone: String, @Field("code") code: String): Observable<BaseBean<String>>

    @FormUrlEncoded
    @POST("?do=task/extra_services")
    fun extraServices(@Field("model_name") modelName: String, @Field("indus_id") indusId: String): Observable<List<ExtraServiceBean>>

    @FormUrlEncoded
    @POST("?do=task/info")
    fun taskInfo(@Field("service_id") serviceId: String, @Field("tuid") tuId: String,
                 @Field("task_id") taskId: String): Observable<TaskInfoBean>

    @FormUrlEncoded
    @POST("?do=task/user")
    fun taskUser(@Field("service_id") serviceId: String, @Field("tuid") tuId: String): Observable<TaskUserBean>

    @FormUrlEncoded
    @POST("?do=task/config")
    fun taskConfig(@Field("model_name") modelName: String, @Field("currency") currency: String,
                   @Field("indus_id") industryId: String, @Field("task_cash") taskCash: String,
                   @Field("task_range_id") taskRangeId: String): Observable<TaskConfig>

    @FormUrlEncoded
    @POST("?do=task/select_coupons")
    fun selectCoupons(@Field("indus_id") indus_id: String, @Field("model_name") model_name: String,
                      @Field("task_cash_coverage") task_cash_coverage: String, @Field("task_cash") task_cash: String,
                      @Field("task_id") task_id: String): Observable<BaseBean<List<SelectCouponData>>>

    @FormUrlEncoded
    @POST("?do=task/select_coupons_async")
    fun selectCouponsAsync(@Field("indus_id") indus_id: String, @Field("model_name") model_name: String,
                           @Field("task_cash_coverage") task_cash_coverage: String, @Field("task_cash") task_cash: String,
                           @Field("task_id") task_id: String): Observable<BaseBean<List<SelectCouponData>>>

    @FormUrlEncoded
    @POST("?do=task/detail")
    fun taskDetail(@Field("task_id") task_id: String): Observable<BaseBean<TaskDetailStageInfoBean>>

    @FormUrlEncoded
    @POST("?do=task/details")
    fun taskDetails(@Field("task_id") task_id: String): Observable<BaseBean<taskDetails>>

    @FormUrlEncoded
    @POST("?do=task/contact")
    fun taskContact(@Field("task_id") task_id: String): Observable<BaseBean<TaskDetailContackBean>>

    @FormUrlEncoded
    @POST("?do=task/taxes")
    fun taskTaxes(@Field("task_id") task_id: String): Observable<BaseBean<TaxesBean>>

    @FormUrlEncoded
    @POST("?do=task/ifprom")
    fun taskPromotion(@Field("task_id") task_id: String): Observable<BaseBean<IfPromBean>>

    @FormUrlEncoded
    @POST("?do=task/give_up_hire")
    fun giveUpHire(@Field("task_id") task_id: String): Observable<BaseBean<Void>>

    @FormUrlEncoded
    @POST("?do=task/record")
    fun recordTaskAction(@Field("task_id") task_id: String, @Field("action") action: String,
                         @Field("value") value: String): Observable<BaseBean<Void>>

    @FormUrlEncoded
    @POST("?do=task/pay_order")
    fun taskPayOrder(@Field("task_id") task_id: String): Observable<BaseBean<OrderBean>>
    //endregion
}
