/*
 * Wraps the task network calls: each public method passes its arguments to
 * ApiManager.INSTANCE.service, applies two RxHelper transformers and subscribes with a success and
 * an error Consumer from the private classes below. The success consumers hand the response to the
 * caller's lambda unchanged. Most error consumers cast the throwable to ApiError.
 * ExtraServicesErrorCallback instead passes on only throwables that already are ApiError.
 * publishTask is the only method that reshapes its input before the call, splitting it into a map,
 * a prize list and a file list. The only shared state is the inherited disposables container, and
 * the methods need no particular call order.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.helper.RxHelper
import com.milanix.networklib.api.exception.ApiError
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ExtraServiceBean
import com.milanix.networklib.bean.FastTaskBean
import com.norreza.employer.android.model.SelectCouponData
import com.milanix.networklib.bean.TaskConfig
import com.milanix.networklib.bean.TaskDetailStageInfoBean
import com.milanix.networklib.bean.OrderBean
import com.milanix.networklib.bean.taskDetails
import com.milanix.networklib.bean.IfPromBean
import com.milanix.networklib.bean.TaxesBean
import com.milanix.networklib.bean.TaskDetailContackBean
import com.milanix.networklib.bean.TaskInfoBean
import com.milanix.networklib.bean.TaskKindBean
import com.milanix.networklib.bean.TaskResultBean
import com.milanix.networklib.bean.TaskUserBean
import com.milanix.networklib.bean.publish.FastPublishParam
import com.milanix.networklib.bean.publish.TaskPrizeParam
import com.milanix.networklib.bean.publish.TaskPublishParam
import com.milanix.networklib.config.ApiManager
import com.google.gson.JsonObject
import io.reactivex.functions.Consumer

/**
 * Each request method hands its subscription to disposables and reports back only
 * through the onSuccess and onError lambdas passed in.
 */
class TaskRepository : BaseRepository() {

    /**
     * The service receives four arguments: the prize list, the file list, couponId, and a map
     * holding every serialized field of publishParams.
     */
    fun publishTask(
        publishParams: TaskPublishParam,
        onSuccess: (BaseBean<TaskResultBean>) -> Unit,
        onError: (ApiError) -> Unit,
    ) {
        // JsonUtils first turns publishParams into a JsonObject and then flattens it into a
        // String-keyed map, so any field the param class serializes reaches the request.
        val jsonObject: JsonObject = JsonUtils.INSTANCE.toJsonObject(publishParams)
        val map: Map<String, Any> = JsonUtils.INSTANCE.toMap(jsonObject)
        // Prize amounts are only sent for "mreward" tasks
        val prizeList: MutableList<Long>?
        if (publishParams is TaskPrizeParam && publishParams.modelName == "mreward") {
            // For an mreward TaskPrizeParam the list exists even if taskPrize is null, so the
            // service then gets an empty list rather than null. With a taskPrize of [100, 50] the
            // list becomes [100L, 50L].
            prizeList = ArrayList()
            val prizes = publishParams.taskPrize
            if (prizes != null) {
                for (prize in prizes) {
                    prizeList.add(prize.toLong())
                }
            }
        } else {
            // Any other param class, or a TaskPrizeParam with a different modelName, sends null
            // for the prizes.
            prizeList = null
        }
        var fileList: MutableList<String>? = null
        // A null or empty taskFile leaves fileList null. Otherwise the ids are split on commas as
        // they are, with no trimming: "12,34" gives ["12", "34"], and "12,,34" gives ["12", "",
        // "34"].
        if (!publishParams.taskFile.isNullOrEmpty()) {
            fileList = ArrayList()
            // The !! relies on the isNullOrEmpty check just above having passed on the same
            // property.
            for (fileId in publishParams.taskFile!!.split(",")) {
                fileList.add(fileId)
            }
        }
        // The success callback forwards the bean untouched. Failures reach onError only when the
        // throwable is an ApiError, because of the cast in PublishTaskErrorCallback.
        disposables.add(ApiManager.INSTANCE.service.publishTask(prizeList, fileList, publishParams.couponId, map)
            .compose(RxHelper.main())
            .compose(RxHelper.io())
            .subscribe(PublishTaskSuccessCallback(onSuccess), PublishTaskErrorCallback(onError))
        )
    }

    /**
     * Six fields of params go positionally as mobile, vcode, taskDesc, taskCash, taskFile and
     * taskId. Unlike in publishTask, taskFile is sent here as one string and is not split.
     */
    fun fastPublishTask(
        params: FastPublishParam,
        onSuccess: (BaseBean<FastTaskBean>) -> Unit,
        onError: (ApiError) -> Unit,
    ) {
        disposables.add(ApiManager.INSTANCE.service.fastPublishTask(params.mobile, params.vcode,
            params.taskDesc, params.taskCash, params.taskFile, params.taskId)
            .compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(FastTaskSuccessCallback(onSuccess), FastTaskErrorCallback(onError))
        )
    }

    /**
     * Takes no request arguments, and the list arrives already unwrapped, not inside a BaseBean.
     */
    fun loadTaskKinds(
        onSuccess: (List<TaskKindBean>) -> Unit,
        onError: (ApiError) -> Unit,
    ) {
        disposables.add(ApiManager.INSTANCE.service.taskKinds()
            .compose(RxHelper.newThread())
            .compose(RxHelper.main())
            .subscribe(TaskKindsSuccessCallback(onSuccess), TaskKindsErrorCallback(onError))
        )
    }

    /**
     * phone and code are sent unchanged. The whole BaseBean<String> goes back to the caller, so
     * any check of its contents is left to onSuccess.
     */
    fun checkPhoneCode(
        phone: String,
        code: String,
        onSuccess: (BaseBean<String>) -> Unit,
        onError: (ApiError) -> Unit,
    ) {
        disposables.add(ApiManager.INSTANCE.service.checkPhoneCode(phone, code)
            .compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(PhoneCodeSuccessCallback(onSuccess), PhoneCodeErrorCallback(onError))
        )
    }

    /**
     * This is the only method whose error consumer skips throwables that are not ApiError, so in
     * that case onError is simply never called.
     */
    fun loadExtraServices(
        modelName: String,
        indusId: String,
        onSuccess: (List<ExtraServiceBean>) -> Unit,
        onError: (ApiError) -> Unit,
    ) {
        disposables.add(ApiManager.INSTANCE.service.extraServices(modelName, indusId)
            .compose(RxHelper.main())
            .compose(RxHelper.newThread())
            .subscribe(ExtraServicesSuccessCallback(onSuccess), ExtraServicesErrorCallback(onError))
        )
    }

    /**
     * Every id defaults to "", so callers can name only the ids they have and the rest are sent as
     * empty strings. The call below uses named arguments, so this parameter order does not have to
     * match the service's order.
     */
    fun loadTaskInfo(
        taskId: String = "",
        serviceId: String = "",
        tuId: String = "",
        onSuccess: (TaskInfoBean) -> Unit,
        onError: (ApiError) -> Unit,
    ) {
        disposables.add(ApiManager.INSTANCE.service.taskInfo(serviceId = serviceId, tuId = tuId,
            taskId = taskId)
            .compose(RxHelper.newThread())
            .compose(RxHelper.main())
            .subscribe(TaskInfoSuccessCallback(onSuccess), TaskInfoErrorCallback(onError))
        )
    }

    /**
     * Both ids are required here and are passed by name. The unwrapped TaskUserBean goes to
     * onSuccess.
     */
    fun loadTaskUser(
        serviceId: String,
        tuId: String,
        onSuccess: (TaskUserBean) -> Unit,
        onError: (ApiError) -> Unit,
    ) {
        disposables.add(ApiManager.INSTANCE.service.taskUser(serviceId = serviceId, tuId = tuId)
            .compose(RxHelper.newThread())
            .compose(RxHelper.main())
            .subscribe(TaskUserSuccessCallback(onSuccess), TaskUserErrorCallback(onError))
        )
    }

    /**
     * The caller supplies four values, and a fifth, fixed value is added between modelName and
     * industryId.
     */
    fun loadTaskConfig(
        modelName: String,
        industryId: String,
        taskCash: String,
        taskRangeId: String,
        onSuccess: (TaskConfig) -> Unit,
        onError: (ApiError) -> Unit,
    ) {
        // The literal "CNY" is always sent as the second argument, whatever the caller passes.
        disposables.add(ApiManager.INSTANCE.service.taskConfig(modelName,"CNY", industryId,
            taskCash, taskRangeId)
            .compose(RxHelper.main())
            .compose(RxHelper.newThread())
            .subscribe(TaskConfigSuccessCallback(onSuccess), TaskConfigErrorCallback(onError))
        )
    }

    /**
     * Sends the five coupon fields in their declared order to selectCoupons and forwards the whole
     * BaseBean list.
     */
    fun loadSelectCoupons(
        indus_id: String,
        model_name: String,
        task_cash_coverage: String,
        task_cash: String,
        task_id: String,
        onSuccess: (BaseBean<List<SelectCouponData>>) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        disposables.add(ApiManager.INSTANCE.service.selectCoupons(indus_id, model_name,
            task_cash_coverage, task_cash, task_id)
            .compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(CouponsSuccessCallback(onSuccess), CouponsErrorCallback(onError))
        )
    }

    /**
     * Takes the same arguments in the same order as loadSelectCoupons. It differs only in calling
     * selectCouponsAsync and in using the CouponList callbacks, whose bodies match the Coupons
     * ones.
     */
    fun loadSelectCouponsAsync(
        indus_id: String,
        model_name: String,
        task_cash_coverage: String,
        task_cash: String,
        task_id: String,
        onSuccess: (BaseBean<List<SelectCouponData>>) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        disposables.add(ApiManager.INSTANCE.service.selectCouponsAsync(indus_id, model_name,
            task_cash_coverage, task_cash, task_id)
            .compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(CouponListSuccessCallback(onSuccess), CouponListErrorCallback(onError))
        )
    }

    /**
     * Uses the dedicated TaskDetailSuccessCallback. The task-id methods after it use the generic
     * BeanSuccessCallback instead.
     */
    fun loadTaskDetail(
        task_id: String,
        onSuccess: (BaseBean<TaskDetailStageInfoBean>) -> Unit,
        onError: (ApiError) -> Unit,
    ) {
        disposables.add(ApiManager.INSTANCE.service.taskDetail(task_id)
            .compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(TaskDetailSuccessCallback(onSuccess), TaskDetailErrorCallback(onError))
        )
    }

    fun getTaskDetails(
        task_id: String,
        onSuccess: (BaseBean<taskDetails>) -> Unit,
        onError: (ApiError) -> Unit,
    ) {
        // This method and the six after it all take a task_id, subscribe with BeanSuccessCallback
        // and share TaskDetailErrorCallback for failures.
        disposables.add(ApiManager.INSTANCE.service.taskDetails(task_id)
            .compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(BeanSuccessCallback(onSuccess), TaskDetailErrorCallback(onError))
        )
    }

    fun loadContact(
        task_id: String,
        onSuccess: (BaseBean<TaskDetailContackBean>) -> Unit,
        onError: (ApiError) -> Unit,
    ) {
        disposables.add(ApiManager.INSTANCE.service.taskContact(task_id)
            .compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(BeanSuccessCallback(onSuccess), TaskDetailErrorCallback(onError))
        )
    }

    fun loadTaxes(
        task_id: String,
        onSuccess: (BaseBean<TaxesBean>) -> Unit,
        onError: (ApiError) -> Unit,
    ) {
        disposables.add(ApiManager.INSTANCE.service.taskTaxes(task_id)
            .compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(BeanSuccessCallback(onSuccess), TaskDetailErrorCallback(onError))
        )
    }

    fun loadPromotion(
        task_id: String,
        onSuccess: (BaseBean<IfPromBean>) -> Unit,
        onError: (ApiError) -> Unit,
    ) {
        disposables.add(ApiManager.INSTANCE.service.taskPromotion(task_id)
            .compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(BeanSuccessCallback(onSuccess), TaskDetailErrorCallback(onError))
        )
    }

    /**
     * The response type is BaseBean<Void>, so the caller learns only whether the call succeeded
     * and whatever fields BaseBean itself carries.
     */
    fun giveUpHire(
        task_id: String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiError) -> Unit,
    ) {
        disposables.add(ApiManager.INSTANCE.service.giveUpHire(task_id)
            .compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(BeanSuccessCallback(onSuccess), TaskDetailErrorCallback(onError))
        )
    }

    /**
     * Records a user action on the task (for example action "zaixian_weiliao", value "chated").
     */
    fun submitRequest(
        task_id: String,
        action: String,
        value: String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiError) -> Unit,
    ) {
        // task_id, action and value go to recordTaskAction in that order, with no checking of
        // action or value.
        disposables.add(ApiManager.INSTANCE.service.recordTaskAction(task_id, action, value)
            .compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(BeanSuccessCallback(onSuccess), TaskDetailErrorCallback(onError))
        )
    }

    /**
     * The OrderBean comes back wrapped in BaseBean, like the other task-id lookups.
     */
    fun loadPayOrder(
        task_id: String,
        onSuccess: (BaseBean<OrderBean>) -> Unit,
        onError: (ApiError) -> Unit,
    ) {
        disposables.add(ApiManager.INSTANCE.service.taskPayOrder(task_id)
            .compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(BeanSuccessCallback(onSuccess), TaskDetailErrorCallback(onError))
        )
    }

    /**
     * Turns a Kotlin lambda into the RxJava Consumer that subscribe expects. The success classes
     * below all follow this same pattern.
     */
    private class PublishTaskSuccessCallback(
        private val onSuccess: (BaseBean<TaskResultBean>) -> Unit,
    ) : Consumer<BaseBean<TaskResultBean>> {
        override fun accept(t: BaseBean<TaskResultBean>) {
            onSuccess(t)
        }
    }
    private class PublishTaskErrorCallback(
        private val onError: (ApiError) -> Unit,
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // If the throwable is not an ApiError, this cast throws ClassCastException, and RxJava
            // passes it to RxJavaPlugins.onError instead of the caller's onError. The same holds
            // for every error callback that casts.
            onError(t as ApiError)
        }
    }

    private class FastTaskSuccessCallback(
        private val onSuccess: (BaseBean<FastTaskBean>) -> Unit,
    ) : Consumer<BaseBean<FastTaskBean>> {
        override fun accept(t: BaseBean<FastTaskBean>) {
            onSuccess(t)
        }
    }
    /**
     * Has the same body as PublishTaskErrorCallback and is kept as a separate class only for the
     * fast-publish call.
     */
    private class FastTaskErrorCallback(
        private val onError: (ApiError) -> Unit,
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onError(t as ApiError)
        }
    }

    /**
     * Forwards the BaseBean<String> from checkPhoneCode unchanged.
     */
    private class PhoneCodeSuccessCallback(
        private val onSuccess: (BaseBean<String>) -> Unit,
    ) : Consumer<BaseBean<String>> {
        override fun accept(t: BaseBean<String>) {
            onSuccess(t)
        }
    }
    private class PhoneCodeErrorCallback(
        private val onError: (ApiError) -> Unit,
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onError(t as ApiError)
        }
    }

    private class TaskKindsSuccessCallback(
        private val onSuccess: (List<TaskKindBean>) -> Unit,
    ) : Consumer<List<TaskKindBean>> {
        override fun accept(t: List<TaskKindBean>) {
            // Sends the list through a private helper that does nothing but call onSuccess, so the
            // list reaches the caller unchanged.
            handleTaskKinds(t)
        }

        private fun handleTaskKinds(list: List<TaskKindBean>) {
            onSuccess(list)
        }
    }

    private class ExtraServicesSuccessCallback(
        private val onSuccess: (List<ExtraServiceBean>) -> Unit,
    ) : Consumer<List<ExtraServiceBean>> {
        override fun accept(t: List<ExtraServiceBean>) {
            handleExtraServiceList(t)
        }

        /**
         * This helper only forwards the list, just as handleTaskKinds does in
         * TaskKindsSuccessCallback.
         */
        private fun handleExtraServiceList(list: List<ExtraServiceBean>) {
            onSuccess(list)
        }
    }


    /**
     * Casts to ApiError like the other casting error callbacks. Unlike ExtraServicesErrorCallback,
     * it does not skip throwables of any other type.
     */
    private class TaskKindsErrorCallback(
        private val onError: (ApiError) -> Unit,
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onError(t as ApiError)
        }
    }

    private class ExtraServicesErrorCallback(
        private val onError: (ApiError) -> Unit,
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // The is check replaces the cast used elsewhere, so a throwable of another type is
            // dropped here instead of throwing.
            if (t is ApiError) { onError(t) }
        }
    }

    /**
     * Receives the bare TaskInfoBean, not a BaseBean wrapper, and passes it to onSuccess.
     */
    private class TaskInfoSuccessCallback(
        private val onSuccess: (TaskInfoBean) -> Unit,
    ) : Consumer<TaskInfoBean> {
        override fun accept(t: TaskInfoBean) {
            onSuccess(t)
        }
    }
    private class TaskInfoErrorCallback(
        private val onError: (ApiError) -> Unit,
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onError(t as ApiError)
        }
    }

    /**
     * Receives the bare TaskUserBean and passes it to onSuccess.
     */
    private class TaskUserSuccessCallback(
        private val onSuccess: (TaskUserBean) -> Unit,
    ) : Consumer<TaskUserBean> {
        override fun accept(t: TaskUserBean) {
            onSuccess(t)
        }
    }
    private class TaskUserErrorCallback(
        private val onError: (ApiError) -> Unit,
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onError(t as ApiError)
        }
    }

    /**
     * Receives the bare TaskConfig and passes it to onSuccess.
     */
    private class TaskConfigSuccessCallback(
        private val onSuccess: (TaskConfig) -> Unit,
    ) : Consumer<TaskConfig> {
        override fun accept(t: TaskConfig) {
            onSuccess(t)
        }
    }
    private class TaskConfigErrorCallback(
        private val onError: (ApiError) -> Unit,
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onError(t as ApiError)
        }
    }

    /**
     * The coupon bean passes through handleCouponBean, which only calls onSuccess, so nothing in
     * the bean is filtered or changed.
     */
    private class CouponsSuccessCallback(
        private val onSuccess: (BaseBean<List<SelectCouponData>>) -> Unit,
    ) : Consumer<BaseBean<List<SelectCouponData>>> {
        override fun accept(t: BaseBean<List<SelectCouponData>>) {
            handleCouponBean(t)
        }

        private fun handleCouponBean(bean: BaseBean<List<SelectCouponData>>) {
           onSuccess(bean)
        }
    }
    /**
     * Has the same behaviour as CouponsSuccessCallback and is used only by loadSelectCouponsAsync.
     */
    private class CouponListSuccessCallback(
        private val onSuccess: (BaseBean<List<SelectCouponData>>) -> Unit,
    ) : Consumer<BaseBean<List<SelectCouponData>>> {
        override fun accept(t: BaseBean<List<SelectCouponData>>) {
            handleCouponBeanAsync(t)
        }

        private fun handleCouponBeanAsync(bean: BaseBean<List<SelectCouponData>>) {
           onSuccess(bean)
        }
    }
    /**
     * Used by loadSelectCoupons, and casts to ApiError like the other casting error callbacks.
     */
    private class CouponsErrorCallback(
        private val onError: (ApiError) -> Unit,
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onError(t as ApiError)
        }
    }

    /**
     * Used by loadSelectCouponsAsync. Its body matches CouponsErrorCallback.
     */
    private class CouponListErrorCallback(
        private val onError: (ApiError) -> Unit,
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onError(t as ApiError)
        }
    }

    /**
     * Used only by loadTaskDetail, and forwards the BaseBean<TaskDetailStageInfoBean> untouched.
     */
    private class TaskDetailSuccessCallback(
        private val onSuccess: (BaseBean<TaskDetailStageInfoBean>) -> Unit,
    ) : Consumer<BaseBean<TaskDetailStageInfoBean>> {
        override fun accept(t: BaseBean<TaskDetailStageInfoBean>) {
            onSuccess(t)
        }
    }
    /**
     * Serves as the error consumer for eight methods: loadTaskDetail, getTaskDetails, loadContact,
     * loadTaxes, loadPromotion, giveUpHire, submitRequest and loadPayOrder.
     */
    private class TaskDetailErrorCallback(
        private val onError: (ApiError) -> Unit,
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onError(t as ApiError)
        }
    }
    /**
     * T is inferred from the onSuccess lambda at each call site. For example, in loadTaxes it
     * becomes TaxesBean, and in giveUpHire it becomes Void. This lets one class serve seven
     * methods.
     */
    private class BeanSuccessCallback<T>(
        private val onSuccess: (BaseBean<T>) -> Unit,
    ) : Consumer<BaseBean<T>> {
        override fun accept(t: BaseBean<T>) {
            // The bean is passed on as received, so checking its status or payload is up to the
            // caller.
            onSuccess(t)
        }
    }
}
