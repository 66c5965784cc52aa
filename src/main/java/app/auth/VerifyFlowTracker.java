/*
 * Records timing and error details for three kinds of authentication flows, each in its own
 * reusable LogEvent: local initialisation, pre-verify and verify. The records are held by a
 * process-wide singleton, which also holds a separate summary event for the whole run. For each
 * step, callers tag the record's type, then call a mark method that stamps the step name and a
 * wall-clock start time, then the matching finish method. The finish method reads that start time
 * back to compute cost and duration, fills error fields from the AuthError and the network state,
 * and passes the record to RecordReporter. The summary event is separate: startMain creates it and
 * starts an uptime clock, handleMainError, mapOperatorError and failCurrent fill its error fields,
 * and reportMain sends it through VerifyCore2. The summary methods other than startMain return
 * without effect while mainRecord is null, so startMain must come first.
 */
package app.auth;

import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONObject;

import sdk.verify.AppContext;
import sdk.verify.core.common.exception.AuthError;
import sdk.verify.core.SdkConfig;
import sdk.verify.core.VerifyCore2;
import sdk.verify.core.log.LogConfig;
import sdk.verify.core.log.Logger;
import sdk.verify.core.log.RecordReporter;
import sdk.verify.core.model.LogEvent;
import sdk.verify.core.util.error.ErrorFormatter;

/**
 * 用于不同级别的埋点，分为 本地操作 、 预取号 和 取号
 * 本地操作（如 init，cache）埋点记录一条
 * 预取号埋点记录一条
 * 取号埋点记录一条
 * mainLog 概括以上所有各个步骤
 */
public class VerifyFlowTracker {

    /**
     * Single shared instance; volatile so that the double-checked locking in getInstance publishes
     * a fully constructed object to other threads.
     */
    private static volatile VerifyFlowTracker instance;

    /**
     * Record for the standalone init flow, filled by markInit, markInitStage(INIT) and
     * finishInitStage(INIT); it is reported directly rather than as a clone.
     */
    private LogEvent initRecord = new LogEvent();
    /**
     * Record shared by every pre-verify step (init, cache, preverify); each step overwrites the
     * step name, start time and error fields before the record is reported.
     */
    private LogEvent preRecord = new LogEvent();
    /**
     * Record shared by every verify step, including the authorisation page and the final verify
     * call. Like preRecord it is reused, so a mark call must precede each finish call, or the cost
     * is measured from an older start time.
     */
    private LogEvent verifyRecord = new LogEvent();
    /**
     * Summary event for the whole run; null until startMain creates it, and replaced on each
     * startMain call.
     */
    private LogEvent mainRecord;
    /**
     * Uptime taken at startMain, in SystemClock.uptimeMillis units; failCurrent and reportMain
     * subtract it to get the run's duration. The per-record start times use
     * System.currentTimeMillis instead and are kept on the records themselves.
     */
    private long startTime;

    /**
     * Lazily creates the singleton. The unsynchronized first check skips locking once the instance
     * exists, and the second check inside the lock stops two racing threads from each creating
     * one.
     */
    public static VerifyFlowTracker getInstance() {
        if (instance == null) {
            synchronized (VerifyFlowTracker.class) {
                if (instance == null) {
                    instance = new VerifyFlowTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 预取号开始
     */
    public void markPreVerify() {
        // Only sets the type label and starts no timing, so markInitStage, markCacheStage or
        // markPreVerifyStage with PREVERIFY must follow to stamp a start time.
        if (preRecord != null) {
            preRecord.setType("preVerify");
        }
    }

    /**
     * 取号结束
     *
     * @param e 错误信息
     *
     */
    public void finishVerify(AuthError e) {
        // Closes the verify step opened by markVerify: cost and duration are now minus the start
        // time stamped there, e.g. a start of 1000 and an end of 1350 give 350 ms.
        if (verifyRecord != null) {
            long startTime = verifyRecord.getStartTime();
            long endTime = System.currentTimeMillis();
            verifyRecord.setStep("verify");
            verifyRecord.setCostTime(endTime - startTime);
            verifyRecord.setDuration(endTime - startTime);
            verifyRecord.setEndTime(endTime);
            Logger.getInstance().debug("[AldaVio] ==>%s", "取号步骤运营商取號接口耗时：" + (endTime - startTime));

            if (e == null) {
                verifyRecord.setError(false);
            } else {
                verifyRecord.setError(true);
                // Network loss takes priority over the AuthError content: both codes become
                // 6119142 with the localized network message, and the error's own code is ignored.
                if (!I18n.isNetworkAvailable(AppContext.getContext())) {
                    verifyRecord.setErrorCode(6119142);
                    verifyRecord.setOperatorCode(6119142);
                    verifyRecord.setErrorMessage(I18n.getString("network_unexist", "network unexist"));
                    verifyRecord.setOperatorMessage(I18n.getString("network_unexist", "network unexist"));
                } else {
                    String msg = e.getMessage();
                    int authErrCode = e.getCode();
                    // Codes from 6119000 upward pass through unchanged as both error and operator
                    // code, e.g. 6119300 stays 6119300 in both fields.
                    if (authErrCode >= 6119000) {
                        verifyRecord.setOperatorCode(authErrCode);
                        verifyRecord.setOperatorMessage(msg);
                        verifyRecord.setErrorCode(authErrCode);
                        verifyRecord.setErrorMessage(msg);
                    } else {
                        // Lower codes keep the raw code and message as operator fields, while the
                        // error code is chosen from the configured app id: 6119147 for CMCC,
                        // 6119148 for CUCC, 6119149 for CTCC. For any other app id, the error code
                        // and message stay as they already were on the record.
                        if ("CMCC".equals(SdkConfig.getInstance().getAppId())) {
                            verifyRecord.setErrorCode(6119147);
                            verifyRecord.setErrorMessage(I18n.getString("cmcc_pull_up_page_err", "cmcc pull up err"));
                        } else if ("CUCC".equals(SdkConfig.getInstance().getAppId())) {
                            verifyRecord.setErrorCode(6119148);
                            verifyRecord.setErrorMessage(I18n.getString("cucc_pull_up_page_err", "cucc pull up err"));
                        } else if ("CTCC".equals(SdkConfig.getInstance().getAppId())) {
                            verifyRecord.setErrorCode(6119149);
                            verifyRecord.setErrorMessage(I18n.getString("ctcc_pull_up_page_err", "ctcc pull up err"));
                        }
                        verifyRecord.setOperatorCode(authErrCode);
                        verifyRecord.setOperatorMessage(msg);
                    }
                }
            }
            // The clone is what reaches RecordReporter; if clone throws
            // CloneNotSupportedException, nothing is reported and the exception is dropped.
            try {
                RecordReporter.report((LogEvent) verifyRecord.clone());
            } catch (CloneNotSupportedException e1) {

            }
        }
    }

    /**
     * 缓存阶段开始
     *
     * @param t 记录类型
     */
    public void markCacheStage(LogConfig t) {
        // Picks the record by flow type; INIT and any other value fall to default and change
        // nothing. t must not be null, because a switch on a null enum throws
        // NullPointerException.
        switch (t) {
            case PREVERIFY:
                if (preRecord != null) {
                    preRecord.setStep("cache");
                    preRecord.setStartTime(System.currentTimeMillis());
                }
                break;
            case VERIFY:
                if (verifyRecord != null) {
                    verifyRecord.setStep("cache");
                    verifyRecord.setStartTime(System.currentTimeMillis());
                }
                break;
            default:
                break;
        }

    }

    /**
     * 初始化结束
     *
     * @param t 初始化类型
     * @param e 错误信息
     *
     */
    public void finishInitStage(LogConfig t, AuthError e) {
        // Each branch follows the same pattern on its own record: step set to init, elapsed time
        // measured from the start stamped by markInitStage, then error fields, then a report. The
        // default branch does nothing.
        switch (t) {
            case INIT:
                if (initRecord != null) {
                    initRecord.setStep("init");
                    long startTime = initRecord.getStartTime();
                    long endTime = System.currentTimeMillis();
                    initRecord.setCostTime(endTime - startTime);
                    initRecord.setEndTime(endTime);
                    initRecord.setDuration(endTime - startTime);
                    // Only the INIT branch clears the cache flag; the other branches keep whatever
                    // cache flag an earlier step left on their record.
                    initRecord.setCache(false);
                    Logger.getInstance().debug("[AldaVio] ==>%s", "初始化接口耗时：" + (endTime - startTime));

                    if (e == null) {
                        initRecord.setError(false);
                    } else {
                        initRecord.setError(true);
                        // Without network, both codes become 6119102, whatever the AuthError says.
                        if (!I18n.isNetworkAvailable(AppContext.getContext())) {
                            initRecord.setErrorCode(6119102);
                            initRecord.setOperatorCode(6119102);
                            initRecord.setErrorMessage(I18n.getString("network_unexist", "network unexist"));
                            initRecord.setOperatorMessage(I18n.getString("network_unexist", "network unexist"));
                        } else {
                            // The operator message prefers the cause's message and falls back to
                            // the AuthError's own message when there is no cause or its message is
                            // empty.
                            String errorInfo = "";
                            String msg = e.getMessage();
                            Throwable t1 = e.getCause();
                            if (t1 != null) {
                                errorInfo = t1.getMessage();
                            }
                            if (TextUtils.isEmpty(errorInfo)) {
                                errorInfo = msg;
                            }
                            int authErrCode = e.getCode();
                            // The operator code is always the raw code. The error code keeps that
                            // value only from 6119000 upward and otherwise becomes 6119101, e.g.
                            // raw 500 gives operator 500 and error 6119101.
                            if (authErrCode >= 6119000) {
                                initRecord.setOperatorCode(authErrCode);
                                initRecord.setErrorCode(authErrCode);
                            } else {
                                initRecord.setOperatorCode(authErrCode);
                                initRecord.setErrorCode(6119101);
                            }
                            initRecord.setOperatorMessage(errorInfo);
                            initRecord.setErrorMessage(msg);
                        }
                    }
                    // The INIT branch reports initRecord itself instead of a clone.
                    RecordReporter.report(initRecord);
                }
                break;
            case PREVERIFY:
                if (preRecord != null) {
                    // Same handling as the INIT branch, but timed from the start stamped by
                    // markInitStage(PREVERIFY), with the cache flag untouched and a clone
                    // reported.
                    preRecord.setStep("init");
                    long startTime = preRecord.getStartTime();
                    long endTime = System.currentTimeMillis();
                    preRecord.setCostTime(endTime - startTime);
                    preRecord.setDuration(endTime - startTime);
                    preRecord.setEndTime(endTime);
                    Logger.getInstance().debug("[AldaVio] ==>%s", "预取号步骤初始化接口耗时：" + (endTime - startTime));

                    if (e == null) {
                        preRecord.setError(false);
                    } else {
                        preRecord.setError(true);
                        if (!I18n.isNetworkAvailable(AppContext.getContext())) {
                            preRecord.setErrorCode(6119102);
                            preRecord.setOperatorCode(6119102);
                            preRecord.setErrorMessage(I18n.getString("network_unexist", "network unexist"));
                            preRecord.setOperatorMessage(I18n.getString("network_unexist", "network unexist"));
                        } else {
                            String errorInfo = "";
                            String msg = e.getMessage();
                            Throwable t1 = e.getCause();
                            if (t1 != null) {
                                errorInfo = t1.getMessage();
                            }
                            if (TextUtils.isEmpty(errorInfo)) {
                                errorInfo = msg;
                            }
                            int authErrCode = e.getCode();
                            if (authErrCode >= 6119000) {
                                preRecord.setOperatorCode(authErrCode);
                                preRecord.setErrorCode(authErrCode);
                            } else {
                                preRecord.setOperatorCode(authErrCode);
                                preRecord.setErrorCode(6119101);
                            }
                            preRecord.setOperatorMessage(errorInfo);
                            preRecord.setErrorMessage(msg);
                        }
                    }
                    try {
                        RecordReporter.report((LogEvent) preRecord.clone());
                    } catch (CloneNotSupportedException e2) {
                    }
                }
                break;
            case VERIFY:
                if (verifyRecord != null) {
                    // Same handling as the PREVERIFY branch, applied to the verify record and
                    // timed from markInitStage(VERIFY).
                    verifyRecord.setStep("init");
                    long startTime = verifyRecord.getStartTime();
                    long endTime = System.currentTimeMillis();
                    verifyRecord.setCostTime(endTime - startTime);
                    verifyRecord.setDuration(endTime - startTime);
                    verifyRecord.setEndTime(endTime);
                    Logger.getInstance().debug("[AldaVio] ==>%s", "取号步骤初始化接口耗时：" + (endTime - startTime));

                    if (e == null) {
                        verifyRecord.setError(false);
                    } else {
                        verifyRecord.setError(true);
                        if (!I18n.isNetworkAvailable(AppContext.getContext())) {
                            verifyRecord.setErrorCode(6119102);
                            verifyRecord.setOperatorCode(6119102);
                            verifyRecord.setErrorMessage(I18n.getString("network_unexist", "network unexist"));
                            verifyRecord.setOperatorMessage(I18n.getString("network_unexist", "network unexist"));
                        } else {
                            String errorInfo = "";
                            String msg = e.getMessage();
                            Throwable t1 = e.getCause();
                            if (t1 != null) {
                                errorInfo = t1.getMessage();
                            }
                            if (TextUtils.isEmpty(errorInfo)) {
                                errorInfo = msg;
                            }
                            int authErrCode = e.getCode();
                            if (authErrCode >= 6119000) {
                                verifyRecord.setOperatorCode(authErrCode);
                                verifyRecord.setErrorCode(authErrCode);
                            } else {
                                verifyRecord.setOperatorCode(authErrCode);
                                verifyRecord.setErrorCode(6119101);
                            }
                            verifyRecord.setOperatorMessage(errorInfo);
                            verifyRecord.setErrorMessage(msg);
                        }
                    }
                    try {
                        RecordReporter.report((LogEvent) verifyRecord.clone());
                    } catch (CloneNotSupportedException e1) {
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 授权页开始
     */
    public void markAuthPageOpen() {
        // Starts timing the authorisation page step on the verify record; finishAuthPage reads
        // this start time back.
        if (verifyRecord != null) {
            verifyRecord.setStep("authpageopen");
            verifyRecord.setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * 授权页结束
     *
     * @param e 错误信息
     *
     */
    public void finishAuthPage(AuthError e) {
        if (verifyRecord != null) {
            // Re-stamps the step name so the reported record carries authpageopen, whatever step
            // was stamped last.
            verifyRecord.setStep("authpageopen");
            long startTime = verifyRecord.getStartTime();
            long endTime = System.currentTimeMillis();
            verifyRecord.setCostTime(endTime - startTime);
            verifyRecord.setDuration(endTime - startTime);
            verifyRecord.setEndTime(endTime);
            Logger.getInstance().debug("[AldaVio] ==>%s", "授权页耗时：" + (endTime - startTime));

            if (e == null) {
                verifyRecord.setError(false);
            } else {
                verifyRecord.setError(true);
                // Network loss maps both codes to 6119122 in this handler.
                if (!I18n.isNetworkAvailable(AppContext.getContext())) {
                    verifyRecord.setErrorCode(6119122);
                    verifyRecord.setOperatorCode(6119122);
                    verifyRecord.setErrorMessage(I18n.getString("network_unexist", "network unexist"));
                    verifyRecord.setOperatorMessage(I18n.getString("network_unexist", "network unexist"));
                } else {
                    String msg = e.getMessage();
                    int authErrCode = e.getCode();
                    // Unlike the init, cache and pre-verify handlers, both messages come from the
                    // AuthError message and the cause is not consulted. Codes follow the same
                    // split at 6119000, with 6119101 used below it.
                    if (authErrCode >= 6119000) {
                        verifyRecord.setOperatorCode(authErrCode);
                        verifyRecord.setErrorCode(authErrCode);
                    } else {
                        verifyRecord.setOperatorCode(authErrCode);
                        verifyRecord.setErrorCode(6119101);
                    }
                    verifyRecord.setOperatorMessage(msg);
                    verifyRecord.setErrorMessage(msg);
                }
            }
            try {
                RecordReporter.report((LogEvent) verifyRecord.clone());
            } catch (CloneNotSupportedException e1) {
            }
        }
    }

    /**
     * 预取号结束
     *
     * @param t 记录类型
     * @param e 错误信息
     *
     */
    public void finishPreVerifyStage(LogConfig t, AuthError e) {
        // Closes the operator pre-verify call timed from markPreVerifyStage. Error handling
        // matches finishInitStage, including 6119102 when the network is down and 6119101 for
        // codes below 6119000; the default branch does nothing.
        switch (t) {
            case PREVERIFY:
                if (preRecord != null) {
                    preRecord.setStep("preverify");
                    long startTime = preRecord.getStartTime();
                    long endTime = System.currentTimeMillis();
                    preRecord.setCostTime(endTime - startTime);
                    preRecord.setDuration(endTime - startTime);
                    preRecord.setEndTime(endTime);
                    Logger.getInstance().debug("[AldaVio] ==>%s", "预取号步骤运营商預取号接口耗时：" + (endTime - startTime));

                    if (e == null) {
                        preRecord.setError(false);
                    } else {
                        preRecord.setError(true);
                        if (!I18n.isNetworkAvailable(AppContext.getContext())) {
                            preRecord.setErrorCode(6119102);
                            preRecord.setOperatorCode(6119102);
                            preRecord.setErrorMessage(I18n.getString("network_unexist", "network unexist"));
                            preRecord.setOperatorMessage(I18n.getString("network_unexist", "network unexist"));
                        } else {
                            String errorInfo = "";
                            String msg = e.getMessage();
                            Throwable t1 = e.getCause();
                            if (t1 != null) {
                                errorInfo = t1.getMessage();
                            }
                            if (TextUtils.isEmpty(errorInfo)) {
                                errorInfo = msg;
                            }
                            int authErrCode = e.getCode();
                            if (authErrCode >= 6119000) {
                                preRecord.setOperatorCode(authErrCode);
                                preRecord.setErrorCode(authErrCode);
                            } else {
                                preRecord.setOperatorCode(authErrCode);
                                preRecord.setErrorCode(6119101);
                            }
                            preRecord.setOperatorMessage(errorInfo);
                            preRecord.setErrorMessage(msg);
                        }
                    }
                    try {
                        RecordReporter.report((LogEvent) preRecord.clone());
                    } catch (CloneNotSupportedException e1) {
                    }
                }
                break;
            case VERIFY:
                if (verifyRecord != null) {
                    // Same handling as the PREVERIFY branch, applied to the verify record and
                    // timed from markPreVerifyStage(VERIFY).
                    verifyRecord.setStep("preverify");
                    long startTime = verifyRecord.getStartTime();
                    long endTime = System.currentTimeMillis();
                    verifyRecord.setCostTime(endTime - startTime);
                    verifyRecord.setDuration(endTime - startTime);
                    verifyRecord.setEndTime(endTime);
                    Logger.getInstance().debug("[AldaVio] ==>%s", "取号步骤运营商預取号接口耗时：" + (endTime - startTime));

                    if (e == null) {
                        verifyRecord.setError(false);
                    } else {
                        verifyRecord.setError(true);
                        if (!I18n.isNetworkAvailable(AppContext.getContext())) {
                            verifyRecord.setErrorCode(6119102);
                            verifyRecord.setOperatorCode(6119102);
                            verifyRecord.setErrorMessage(I18n.getString("network_unexist", "network unexist"));
                            verifyRecord.setOperatorMessage(I18n.getString("network_unexist", "network unexist"));
                        } else {
                            String errorInfo = "";
                            String msg = e.getMessage();
                            Throwable t1 = e.getCause();
                            if (t1 != null) {
                                errorInfo = t1.getMessage();
                            }
                            if (TextUtils.isEmpty(errorInfo)) {
                                errorInfo = msg;
                            }
                            int authErrCode = e.getCode();
                            if (authErrCode >= 6119000) {
                                verifyRecord.setOperatorCode(authErrCode);
                                verifyRecord.setErrorCode(authErrCode);
                            } else {
                                verifyRecord.setOperatorCode(authErrCode);
                                verifyRecord.setErrorCode(6119101);
                            }
                            verifyRecord.setOperatorMessage(errorInfo);
                            verifyRecord.setErrorMessage(msg);
                        }
                    }
                    try {
                        RecordReporter.report((LogEvent) verifyRecord.clone());
                    } catch (CloneNotSupportedException e1) {
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 预取号阶段开始
     *
     * @param t 记录类型
     */
    public void markPreVerifyStage(LogConfig t) {
        // Stamps the start time that finishPreVerifyStage later subtracts; INIT and any other
        // value change nothing.
        switch (t) {
            case PREVERIFY:
                if (preRecord != null) {
                    preRecord.setStep("preverify");
                    preRecord.setStartTime(System.currentTimeMillis());
                }
                break;
            case VERIFY:
                if (verifyRecord != null) {
                    verifyRecord.setStep("preverify");
                    verifyRecord.setStartTime(System.currentTimeMillis());
                }
                break;
            default:
                break;
        }

    }

    /**
     * 缓存阶段结束
     *
     * @param t 记录类型
     * @param e 错误信息
     */
    public void finishCacheStage(LogConfig t, AuthError e) {
        // Closes a cache lookup timed from markCacheStage and marks the record as served from
        // cache, whether or not an error occurred.
        switch (t) {
            case PREVERIFY:
                if (preRecord != null) {
                    preRecord.setStep("cache");
                    long startTime = preRecord.getStartTime();
                    long endTime = System.currentTimeMillis();
                    preRecord.setCostTime(endTime - startTime);
                    preRecord.setDuration(endTime - startTime);
                    preRecord.setEndTime(endTime);
                    preRecord.setCache(true);
                    Logger.getInstance().debug("[AldaVio] ==>%s", "预取号步骤缓存接口耗时：" + (endTime - startTime));
                    // A null error clears the flag, as in the other handlers. Without network, the
                    // pre-verify record gets 6119122, whereas the VERIFY branch below uses
                    // 6119142.
                    if (e != null) {
                        preRecord.setError(true);
                        if (!I18n.isNetworkAvailable(AppContext.getContext())) {
                            preRecord.setErrorCode(6119122);
                            preRecord.setOperatorCode(6119122);
                            preRecord.setErrorMessage(I18n.getString("network_unexist", "network unexist"));
                            preRecord.setOperatorMessage(I18n.getString("network_unexist", "network unexist"));
                        } else {
                            String errorInfo = "";
                            String msg = e.getMessage();
                            Throwable t1 = e.getCause();
                            if (t1 != null) {
                                errorInfo = t1.getMessage();
                            }
                            if (TextUtils.isEmpty(errorInfo)) {
                                errorInfo = msg;
                            }
                            int authErrCode = e.getCode();
                            // The operator code is set before the 6119000 split because it is the
                            // raw code in both cases.
                            preRecord.setOperatorCode(authErrCode);
                            if (authErrCode >= 6119000) {
                                preRecord.setErrorCode(authErrCode);
                            } else {
                                preRecord.setErrorCode(6119101);
                            }
                            preRecord.setOperatorMessage(errorInfo);
                            preRecord.setErrorMessage(msg);
                        }
                    } else {
                        preRecord.setError(false);
                    }
                    try {
                        RecordReporter.report((LogEvent) preRecord.clone());
                    } catch (CloneNotSupportedException e1) {
                    }
                }

                break;
            case VERIFY:
                if (verifyRecord != null) {
                    verifyRecord.setStep("cache");
                    long startTime = verifyRecord.getStartTime();
                    long endTime = System.currentTimeMillis();
                    verifyRecord.setCostTime(endTime - startTime);
                    verifyRecord.setDuration(endTime - startTime);
                    verifyRecord.setEndTime(endTime);
                    verifyRecord.setCache(true);
                    Logger.getInstance().debug("[AldaVio] ==>%s", "取号步骤缓存接口耗时：" + (endTime - startTime));

                    if (e == null) {
                        verifyRecord.setError(false);
                    } else {
                        verifyRecord.setError(true);
                        // Network loss gives 6119142 for the verify record's cache step.
                        if (!I18n.isNetworkAvailable(AppContext.getContext())) {
                            verifyRecord.setErrorCode(6119142);
                            verifyRecord.setOperatorCode(6119142);
                            verifyRecord.setErrorMessage(I18n.getString("network_unexist", "network unexist"));
                            verifyRecord.setOperatorMessage(I18n.getString("network_unexist", "network unexist"));
                        } else {
                            String errorInfo = "";
                            String msg = e.getMessage();
                            Throwable t1 = e.getCause();
                            if (t1 != null) {
                                errorInfo = t1.getMessage();
                            }
                            if (TextUtils.isEmpty(errorInfo)) {
                                errorInfo = msg;
                            }
                            int authErrCode = e.getCode();
                            verifyRecord.setOperatorCode(authErrCode);
                            if (authErrCode >= 6119000) {
                                verifyRecord.setErrorCode(authErrCode);
                            } else {
                                verifyRecord.setErrorCode(6119101);
                            }
                            verifyRecord.setOperatorMessage(errorInfo);
                            verifyRecord.setErrorMessage(msg);
                        }
                    }
                    try {
                        RecordReporter.report((LogEvent) verifyRecord.clone());
                    } catch (CloneNotSupportedException e1) {
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 取号开始
     */
    public void markVerify() {
        // Starts timing the final verify call; finishVerify measures from this stamp.
        if (verifyRecord != null) {
            verifyRecord.setStep("verify");
            verifyRecord.setStartTime(System.currentTimeMillis());
        }
    }


    /**
     * Begins a fresh summary event, discarding any earlier one, with step preVerify, no error, and
     * the uptime clock started. If the network is already down, it fails the run at once:
     * failCurrent sees step preVerify and sets both codes to 6119122, and reportMain sends the
     * event immediately. The tracker is returned for chaining either way.
     */
    public VerifyFlowTracker startMain() {
        mainRecord = new LogEvent();
        // Uptime is used here rather than wall-clock time, so the run's duration does not change
        // if the device clock is adjusted.
        startTime = SystemClock.uptimeMillis();
        mainRecord.setType("preVerify");
        mainRecord.setStep("preVerify");
        mainRecord.setCache(false);
        mainRecord.setFinished(false);
        mainRecord.setError(false);
        if (!I18n.isNetworkAvailable(AppContext.getContext())) {
            failCurrent();
            reportMain();
        }
        return this;
    }


    /**
     * Marks the summary as failed and fills its error and operator fields. mapOperatorError runs
     * first, even for a null error, so the error code comes from the app id and step when those
     * match. The operator code is then parsed from the cause message as JSON. Synchronized
     * alongside mapOperatorError, since both write mainRecord.
     */
    public synchronized VerifyFlowTracker handleMainError(AuthError e) {
        if (mainRecord == null) {
            return this;
        }
        mainRecord.setError(true);

        mapOperatorError();

        if (e == null) {
            return this;
        }
        // With no usable cause message there is nothing to parse, so the operator code mirrors the
        // already-mapped error code and the message comes from ErrorFormatter.
        if (e.getCause() == null || TextUtils.isEmpty(e.getCause().getMessage())) {
            mainRecord.setOperatorCode(mainRecord.getErrorCode());
            mainRecord.setOperatorMessage(ErrorFormatter.format(e));
        } else {
            String cause = e.getCause().getMessage();
            try {
                // A message that is not JSON makes this constructor throw, which lands in the
                // outer catch and copies the error code into the operator code.
                JSONObject jsonObject = new JSONObject(cause);
                // A reqId key selects the result field as the operator code.
                if (jsonObject.has("reqId")) {
                    mainRecord.setOperatorCode(jsonObject.getInt("result"));
                } else if (jsonObject.has("seq")) {
                    // With a seq key, code 1 selects status, otherwise code itself:
                    // {"seq":"x","code":1,"status":5} gives 5, while code 2 gives 2.
                    int ret = jsonObject.getInt("code");
                    int authErrCode = jsonObject.getInt("status");
                    if (ret == 1) {
                        mainRecord.setOperatorCode(authErrCode);
                    } else {
                        mainRecord.setOperatorCode(ret);
                    }
                } else {
                    try {
                        // For any other shape, result is used unless it is -1, in which case the
                        // nested jsonObject.resultCode string is parsed as an int.
                        int ret = jsonObject.getInt("result");
                        if (ret != -1) {
                            mainRecord.setOperatorCode(ret);
                        } else {
                            JSONObject jobj = jsonObject.getJSONObject("jsonObject");
                            mainRecord.setOperatorCode(Integer.parseInt(jobj.getString("resultCode")));
                        }
                    } catch (Throwable t) {
                        // If reading result or the nested object fails, a top-level resultCode
                        // string is parsed instead, e.g. "103000" gives 103000. If that also
                        // fails, the outer catch applies.
                        mainRecord.setOperatorCode(Integer.parseInt(jsonObject.getString("resultCode")));
                    }
                }
            } catch (Throwable t) {
                Logger.getInstance().error(t, "[AldaVio] ==>%s", t.toString());
                mainRecord.setOperatorCode(mainRecord.getErrorCode());
            }
            // The raw cause text becomes the operator message whether or not parsing succeeded.
            mainRecord.setOperatorMessage(e.getCause().getMessage());

            // When no error message is present, e.g. for an app id other than the three handled,
            // the summary's error code and message fall back to the operator values.
            if (TextUtils.isEmpty(mainRecord.getErrorMessage())) {
                mainRecord.setErrorCode(mainRecord.getOperatorCode());
                mainRecord.setErrorMessage(mainRecord.getOperatorMessage());
            }
        }
        return this;
    }


    /**
     * Picks the summary error code and message from the configured app id and the current step.
     * For CMCC, CUCC and CTCC in that order: preVerify gives 6119127, 6119128 or 6119129;
     * authPageOpend gives 6119147, 6119148 or 6119149; verify gives 6119167, 6119168 or 6119169.
     * For example, CUCC at step verify yields 6119168. Any other app id or step leaves the record
     * untouched, and every path returns this.
     */
    public synchronized VerifyFlowTracker mapOperatorError() {
        if (mainRecord == null) {
            return this;
        }

        // The app id is read once, so all three comparisons see the same value.
        String appId = SdkConfig.getInstance().getAppId();
        if ("CMCC".equals(appId)) {
            if (TextUtils.equals(mainRecord.getStep(), "preVerify")) {
                mainRecord.setErrorCode(6119127);
                mainRecord.setErrorMessage(I18n.getString("cmcc_pre_err", "cmcc pre err"));
            } else if (TextUtils.equals(mainRecord.getStep(), "authPageOpend")) {
                mainRecord.setErrorCode(6119147);
                mainRecord.setErrorMessage(I18n.getString("cmcc_pull_up_page_err", "cmcc pull up err"));
            } else if (TextUtils.equals(mainRecord.getStep(), "verify")) {
                mainRecord.setErrorCode(6119167);
                mainRecord.setErrorMessage(I18n.getString("cmcc_get_token_err", "cmcc get token err"));
            } else {
                return this;
            }
        } else if ("CUCC".equals(appId)) {
            if (TextUtils.equals(mainRecord.getStep(), "preVerify")) {
                mainRecord.setErrorCode(6119128);
                mainRecord.setErrorMessage(I18n.getString("cucc_pre_err", "cucc pre err"));
            } else if (TextUtils.equals(mainRecord.getStep(), "authPageOpend")) {
                mainRecord.setErrorCode(6119148);
                mainRecord.setErrorMessage(I18n.getString("cucc_pull_up_page_err", "cucc pull up err"));
            } else if (TextUtils.equals(mainRecord.getStep(), "verify")) {
                mainRecord.setErrorCode(6119168);
                mainRecord.setErrorMessage(I18n.getString("cucc_get_token_err", "cucc get token err"));
            } else {
                return this;
            }
        } else if ("CTCC".equals(appId)) {
            if (TextUtils.equals(mainRecord.getStep(), "preVerify")) {
                mainRecord.setErrorCode(6119129);
                mainRecord.setErrorMessage(I18n.getString("ctcc_pre_err", "ctcc pre err"));
            } else if (TextUtils.equals(mainRecord.getStep(), "authPageOpend")) {
                mainRecord.setErrorCode(6119149);
                mainRecord.setErrorMessage(I18n.getString("ctcc_pull_up_page_err", "ctcc pull up err"));
            } else if (TextUtils.equals(mainRecord.getStep(), "verify")) {
                mainRecord.setErrorCode(6119169);
                mainRecord.setErrorMessage(I18n.getString("ctcc_get_token_err", "ctcc get token err"));
            } else {
                return this;
            }

        } else {
            return this;
        }
        return this;
    }


    /**
     * Marks the summary as failed because the network is missing; nothing happens when the summary
     * is absent or its step is empty. The code pair depends on the step: init 6119102, preVerify
     * 6119122, authPageOpend 6119142, verify 6119162. Any other step leaves the codes as they
     * were, but the messages, duration and cache flag are still written.
     */
    public VerifyFlowTracker failCurrent() {
        if (mainRecord != null && !TextUtils.isEmpty(mainRecord.getStep())) {
            mainRecord.setError(true);
            if (TextUtils.equals(mainRecord.getStep(), "init")) {
                mainRecord.setErrorCode(6119102);
                mainRecord.setOperatorCode(6119102);
            } else if (TextUtils.equals(mainRecord.getStep(), "preVerify")) {
                mainRecord.setErrorCode(6119122);
                mainRecord.setOperatorCode(6119122);
            } else if (TextUtils.equals(mainRecord.getStep(), "authPageOpend")) {
                mainRecord.setErrorCode(6119142);
                mainRecord.setOperatorCode(6119142);
            } else if (TextUtils.equals(mainRecord.getStep(), "verify")) {
                mainRecord.setErrorCode(6119162);
                mainRecord.setOperatorCode(6119162);
            }
            mainRecord.setErrorMessage(I18n.getString("network_unexist", "network unexist"));
            mainRecord.setOperatorMessage(I18n.getString("network_unexist", "network unexist"));
            // Duration is uptime since startMain, e.g. a start at 5000 and a failure at 5800 give
            // 800.
            mainRecord.setDuration(SystemClock.uptimeMillis() - startTime);
            mainRecord.setCostTime(SystemClock.uptimeMillis() - startTime);
            mainRecord.setCache(false);
        }
        return this;
    }


    /**
     * Stamps the final duration and cost from the startMain uptime and hands the summary to
     * VerifyCore2; without a prior startMain it does nothing. After failCurrent, it overwrites the
     * duration written there with this later reading.
     */
    public void reportMain() {
        if (mainRecord != null) {
            mainRecord.setDuration(SystemClock.uptimeMillis() - startTime);
            mainRecord.setCostTime(SystemClock.uptimeMillis() - startTime);
            // sendResult receives mainRecord itself, not a clone.
            VerifyCore2.getInstance().sendResult(mainRecord);
        }
    }

    /**
     * 初始化阶段开始
     *
     * @param t 记录类型
     */
    public void markInitStage(LogConfig t) {
        // Stamps step init and a wall-clock start time on the chosen record for finishInitStage to
        // subtract. Unlike the other mark methods, it also handles INIT and reads the records
        // without a null check; the records are assigned at construction and never cleared in this
        // class.
        switch (t) {
            case PREVERIFY:
                preRecord.setStep("init");
                preRecord.setStartTime(System.currentTimeMillis());
                break;
            case VERIFY:
                verifyRecord.setStep("init");
                verifyRecord.setStartTime(System.currentTimeMillis());
                break;
            case INIT:
                initRecord.setStep("init");
                initRecord.setStartTime(System.currentTimeMillis());
                break;
        }

    }

    /**
     * 初始化开始
     */
    public void markInit() {
        // Labels the standalone init record; markInitStage(INIT) then starts its clock.
        if (initRecord != null) {
            initRecord.setType("init");
        }
    }

    /**
     * 取号记录标记
     */
    public void markVerifyRecord() {
        // Labels the verify record; its step and start time come from the mark calls that follow.
        if (verifyRecord != null) {
            verifyRecord.setType("verify");
        }
    }

}
