/*
 * Turns a generic TaskPublishParam into a new object of one of four task types: TaskDetail,
 * TaskPrizeParam, SingleCashTaskParam or TaskServiceParam. Each build method stores its argument
 * in the shared mPublishParams, stamps a model name on it, and calls syncCachedParams. That call
 * copies the argument's type-specific fields into a lazily created cached object for its type, but
 * only if the argument already is that subtype. The build method then calls applyPublishParams,
 * which copies the common fields and the cached type-specific fields onto a fresh object. All
 * state is static and shared by every caller, and no method is synchronized. reset clears the
 * caches and replaces currentParams.
 */
package com.norreza.employer.android.repository;

import com.milanix.networklib.bean.publish.SingleCashTaskParam;
import com.milanix.networklib.bean.publish.TaskDetail;
import com.milanix.networklib.bean.publish.TaskPrizeParam;
import com.milanix.networklib.bean.publish.TaskPublishParam;
import com.milanix.networklib.bean.publish.TaskServiceParam;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;


public final class PublishRepository {
    /**
     * All state lives in static fields, so this single instance only gives callers a receiver for
     * the methods.
     */
    public static final PublishRepository INSTANCE;

    /**
     * Holds the argument of the most recent build call and stays null until the first build. The
     * two helper methods throw UninitializedPropertyAccessException if they run before any build.
     */
    private static TaskPublishParam mPublishParams;
    /**
     * A holder for params in progress that callers read and write. reset replaces it, and the
     * build methods neither read it nor change it.
     */
    private static TaskPublishParam currentParams;

    public final void setCurrentParams(TaskPublishParam params) {
        // Rejects null with an exception before assigning.
        Intrinsics.checkParameterIsNotNull(params, "<set-?>");
        currentParams = params;
    }

    /**
     * Each lazy holds one cached object per task type, created on first access by its factory. The
     * object lives for the rest of the process; reset overwrites its fields but never replaces it.
     */
    private static final Lazy tenderParams;
    private static final Lazy milestoneParams;
    private static final Lazy prewardParams;
    private static final Lazy hireParams;

    private PublishRepository(){

    }

    public final TaskPublishParam getCurrentParams() {
        return currentParams;
    }

    private final TaskDetail getTenderParams() {
        // The first call creates the TaskDetail through TenderFactory, and later calls return the
        // same object.
        return (TaskDetail)tenderParams.getValue();
    }

    private final TaskPrizeParam getMilestoneParams() {
        return (TaskPrizeParam)milestoneParams.getValue();
    }

    private final SingleCashTaskParam getPrewardParams() {
        return (SingleCashTaskParam)prewardParams.getValue();
    }

    private final TaskServiceParam getHireParams() {
        return (TaskServiceParam)hireParams.getValue();
    }

    // Copies the shared publish fields and the cached type-specific fields onto the given params.
    private final TaskPublishParam applyPublishParams(TaskPublishParam target){
        // Every common-field copy re-reads mPublishParams and throws if no build has set it.
        TaskPublishParam source = mPublishParams;
        if(source == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        // Copies the model name that the calling build method just stamped, so the result carries
        // its task type.
        target.setModelName(source.getModelName());
        TaskPublishParam source2 = mPublishParams;
        if(source2 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setTaskTitle(source2.getTaskTitle());
        TaskPublishParam source3 = mPublishParams;
        if(source3 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setTaskDesc(source3.getTaskDesc());
        TaskPublishParam source4 = mPublishParams;
        if(source4 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setTaskFile(source4.getTaskFile());
        TaskPublishParam source5 = mPublishParams;
        if(source5 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setIndusId(source5.getIndusId());
        TaskPublishParam source6 = mPublishParams;
        if(source6 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setIndusPid(source6.getIndusPid());
        TaskPublishParam source7 = mPublishParams;
        if(source7 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setMobile(source7.getMobile());
        TaskPublishParam source8 = mPublishParams;
        if(source8 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setPubMobile(source8.getPubMobile());
        TaskPublishParam source9 = mPublishParams;
        if(source9 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setWechat(source9.getWechat());
        TaskPublishParam source10 = mPublishParams;
        if(source10 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setPubWechat(source10.getPubWechat());
        TaskPublishParam source11 = mPublishParams;
        if(source11 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setTaskCash(source11.getTaskCash());
        TaskPublishParam source12 = mPublishParams;
        if(source12 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setPayItem(source12.getPayItem());
        TaskPublishParam source13 = mPublishParams;
        if(source13 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setPayItemFormat(source13.getPayItemFormat());
        TaskPublishParam source14 = mPublishParams;
        if(source14 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setAttCash(source14.getAttCash());
        TaskPublishParam source15 = mPublishParams;
        if(source15 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setTaskDraftId(source15.getTaskDraftId());
        TaskPublishParam source16 = mPublishParams;
        if(source16 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setCouponId(source16.getCouponId());
        TaskPublishParam source17 = mPublishParams;
        if(source17 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setWCityId(source17.getWCityId());
        TaskPublishParam source18 = mPublishParams;
        if(source18 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setWLevel(source18.getWLevel());
        TaskPublishParam source19 = mPublishParams;
        if(source19 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setTaskId(source19.getTaskId());
        TaskPublishParam source20 = mPublishParams;
        if(source20 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setIsCarryOut(source20.getIsCarryOut());
        TaskPublishParam source21 = mPublishParams;
        if(source21 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setIsAftermarket(source21.getIsAftermarket());
        TaskPublishParam source22 = mPublishParams;
        if(source22 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setIsOriginal(source22.getIsOriginal());
        TaskPublishParam source23 = mPublishParams;
        if(source23 == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        target.setLocation(source23.getLocation());
        // Only the first matching branch runs, so a target of none of these types receives only
        // the common fields. For example, buildTender with a plain TaskPublishParam gets the
        // tender values cached by an earlier build, or -1 and "" after reset.
        if (target instanceof TaskDetail) {
            TaskDetail tender = (TaskDetail)target;
            tender.setTaskCashCoverage(INSTANCE.getTenderParams().getTaskCashCoverage());
            tender.setEndTimeTender(INSTANCE.getTenderParams().getEndTimeTender());
        } else if (target instanceof TaskPrizeParam) {
            TaskPrizeParam reward = (TaskPrizeParam)target;
            reward.setNoticeCount(INSTANCE.getMilestoneParams().getNoticeCount());
            reward.setTaskPrize(INSTANCE.getMilestoneParams().getTaskPrize());
            reward.setEndTimeReward(INSTANCE.getMilestoneParams().getEndTimeReward());
        } else if (target instanceof SingleCashTaskParam) {
            SingleCashTaskParam preward = (SingleCashTaskParam)target;
            preward.setSingleCash(INSTANCE.getPrewardParams().getSingleCash());
            preward.setWorkCount(INSTANCE.getPrewardParams().getWorkCount());
            preward.setEndTimePreward(INSTANCE.getPrewardParams().getEndTimePreward());
        } else if (target instanceof TaskServiceParam) {
            TaskServiceParam hire = (TaskServiceParam)target;
            hire.setTuid(INSTANCE.getHireParams().getTuid());
            hire.setServiceId(INSTANCE.getHireParams().getServiceId());
            hire.setEndTimeTender(INSTANCE.getHireParams().getEndTimeTender());
            hire.setWorkCycle(INSTANCE.getHireParams().getWorkCycle());
        }
        // Returns the same object it was given. The build methods ignore this and return their own
        // reference.
        return target;
    }

    // Caches the type-specific fields of the current publish params for later builds.
    private final void syncCachedParams() {
        // Must run after mPublishParams is set and before applyPublishParams, or the argument's
        // own type-specific values would not reach the result.
        TaskPublishParam params = mPublishParams;
        if(params == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        // Nothing is cached if the argument is a plain TaskPublishParam, so earlier cached values
        // survive. The tender branch also stores the three flags, which reset clears.
        if (params instanceof TaskDetail) {
            TaskDetail tender = INSTANCE.getTenderParams();
            TaskDetail source = (TaskDetail)params;
            tender.setTaskCashCoverage(source.getTaskCashCoverage());
            INSTANCE.getTenderParams().setEndTimeTender(source.getEndTimeTender());
            INSTANCE.getTenderParams().setIsCarryOut(params.getIsCarryOut());
            INSTANCE.getTenderParams().setIsAftermarket(params.getIsAftermarket());
            INSTANCE.getTenderParams().setIsOriginal(params.getIsOriginal());
        } else if (params instanceof TaskPrizeParam) {
            TaskPrizeParam reward = INSTANCE.getMilestoneParams();
            TaskPrizeParam source2 = (TaskPrizeParam)params;
            reward.setNoticeCount(source2.getNoticeCount());
            INSTANCE.getMilestoneParams().setTaskPrize(source2.getTaskPrize());
            INSTANCE.getMilestoneParams().setEndTimeReward(source2.getEndTimeReward());
        } else if (params instanceof SingleCashTaskParam) {
            SingleCashTaskParam preward = INSTANCE.getPrewardParams();
            SingleCashTaskParam source3 = (SingleCashTaskParam)params;
            preward.setSingleCash(source3.getSingleCash());
            INSTANCE.getPrewardParams().setWorkCount(source3.getWorkCount());
            INSTANCE.getPrewardParams().setEndTimePreward(source3.getEndTimePreward());
        } else if (params instanceof TaskServiceParam) {
            TaskServiceParam hire = INSTANCE.getHireParams();
            TaskServiceParam source4 = (TaskServiceParam)params;
            hire.setTuid(source4.getTuid());
            INSTANCE.getHireParams().setServiceId(source4.getServiceId());
            INSTANCE.getHireParams().setEndTimeTender(source4.getEndTimeTender());
            INSTANCE.getHireParams().setWorkCycle(source4.getWorkCycle());
        }
    }

    public final void reset() {
        // Replaces only currentParams. mPublishParams keeps the last build argument.
        PublishRepository.currentParams = new TaskPublishParam();


        // Overwrites the cached objects in place, which forces all four lazies to create them.
        // Tender coverage goes to -1, while the other numbers go to 0 and the strings to "".
        INSTANCE.getTenderParams().setTaskCashCoverage(-1);
        INSTANCE.getTenderParams().setEndTimeTender("");
        INSTANCE.getTenderParams().setIsCarryOut(0);
        INSTANCE.getTenderParams().setIsAftermarket(0);
        INSTANCE.getTenderParams().setIsOriginal(0);


        INSTANCE.getMilestoneParams().setNoticeCount(0);
        // The milestone cache's prize becomes null rather than empty.
        INSTANCE.getMilestoneParams().setTaskPrize(null);
        INSTANCE.getMilestoneParams().setEndTimeReward("");


        INSTANCE.getPrewardParams().setSingleCash(0.0F);
        INSTANCE.getPrewardParams().setWorkCount(0);
        INSTANCE.getPrewardParams().setEndTimePreward("");


        INSTANCE.getHireParams().setTuid("");
        INSTANCE.getHireParams().setServiceId("");
        INSTANCE.getHireParams().setEndTimeTender("");
        INSTANCE.getHireParams().setWorkCycle(0);
    }

    /**
     * Overwrites the shared mPublishParams and sets the caller's object's model name to "tender".
     * A TaskDetail argument refreshes the tender cache, and the result is a new TaskDetail. For
     * example, an argument with taskCashCoverage 500 yields a result with 500.
     */
    public final TaskDetail buildTender(TaskPublishParam publishParams) {
        Intrinsics.checkParameterIsNotNull(publishParams, "publishParams");
        mPublishParams = publishParams;
        if(mPublishParams == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        mPublishParams.setModelName("tender");
        syncCachedParams();
        TaskDetail taskDetail = new TaskDetail();
        applyPublishParams(taskDetail);
        return taskDetail;
    }

    /**
     * The flag only picks the model name, "sreward" when true or "mreward" when false. Both cases
     * sync the milestone cache and return a new TaskPrizeParam.
     */
    public final TaskPrizeParam buildReward(TaskPublishParam publishParams, boolean singleCash) {
        Intrinsics.checkParameterIsNotNull(publishParams, "publishParams");
        mPublishParams = publishParams;
        if(mPublishParams == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        mPublishParams.setModelName(singleCash ? "sreward" : "mreward");
        syncCachedParams();
        TaskPrizeParam milestoneParam = new TaskPrizeParam();
        applyPublishParams(milestoneParam);
        return milestoneParam;
    }

    /**
     * Stamps "hire" on the caller's object, syncs the hire cache when the argument is a
     * TaskServiceParam, and returns a new TaskServiceParam.
     */
    public final TaskServiceParam buildHire(TaskPublishParam publishParams) {
        Intrinsics.checkParameterIsNotNull(publishParams, "publishParams");
        mPublishParams = publishParams;
        if(mPublishParams == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        mPublishParams.setModelName("hire");
        syncCachedParams();
        TaskServiceParam taskServiceParam = new TaskServiceParam();
        applyPublishParams(taskServiceParam);
        return taskServiceParam;
    }

    /**
     * Stamps "preward" on the caller's object, syncs the preward cache when the argument is a
     * SingleCashTaskParam, and returns a new SingleCashTaskParam.
     */
    public final SingleCashTaskParam buildPreward(TaskPublishParam publishParams) {
        Intrinsics.checkParameterIsNotNull(publishParams, "publishParams");
        mPublishParams = publishParams;
        if(mPublishParams == null){
            Intrinsics.throwUninitializedPropertyAccessException("mPublishParams");
        }
        mPublishParams.setModelName("preward");
        syncCachedParams();
        SingleCashTaskParam singleCash = new SingleCashTaskParam();
        applyPublishParams(singleCash);
        return singleCash;
    }

    static {
        // Runs once when the class loads. The lazies are assigned after INSTANCE, which is safe
        // because they are read only through instance methods called later.
        mPublishParams = null;
        INSTANCE = new PublishRepository();
        PublishRepository.currentParams = new TaskPublishParam();
        tenderParams = LazyKt.lazy(TenderFactory.INSTANCE);
        milestoneParams = LazyKt.lazy(MilestoneFactory.INSTANCE);
        prewardParams = LazyKt.lazy(PrewardFactory.INSTANCE);
        hireParams = LazyKt.lazy(HireFactory.INSTANCE);
    }
}
