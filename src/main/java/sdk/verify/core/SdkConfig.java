/*
 * Process-wide holder for SDK settings, mostly filled by ConfigFetcher from the server's
 * clientConfig. Most values are plain fields; uploadEnabled is volatile and sequence is an
 * AtomicInteger. Some getters repair missing values: a non-positive pre or verify timeout reads as
 * 4000, and a null notUpload list becomes an empty list that is then kept.
 */
package sdk.verify.core;

import sdk.verify.model.NetworkConfig;
import sdk.verify.model.PreAuthResult;
import sdk.verify.model.Strategy;
import vendor.tools.util.task.base.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkConfig {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile SdkConfig instance;
    private String appId;
    private int cmccClose;
    private int closeFlag;
    private int cuccClose;
    private int ctccClose;
    private boolean debug = false;
    private boolean noUi = false;
    private int oppoNet;
    private int openTimeout;
    private List<String> notUpload;
    private NetworkConfig network;
    private int preTimeout;
    private Strategy strategy;
    private Class<? extends Task> taskClass;
    private String channel;
    private PreAuthResult uploadConfig;
    private volatile boolean uploadEnabled = true;
    /**
     * Starts at 1. getSequence returns this same object every time, so all callers share one
     * counter.
     */
    private AtomicInteger sequence = new AtomicInteger(1);
    private int verifyTimeout;

    private SdkConfig() {
    }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    public void setReserved(int value) {
    }

    public void setNetwork(NetworkConfig networkConfig) {
        this.network = networkConfig;
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    public void setUploadConfig(PreAuthResult preAuthResult) {
        this.uploadConfig = preAuthResult;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNotUpload(List<String> list) {
        this.notUpload = list;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isNoUi() {
        return this.noUi;
    }

    public PreAuthResult getUploadConfig() {
        return this.uploadConfig;
    }

    public void setNoUi(boolean noUi) {
        this.noUi = noUi;
    }

    public void setPreTimeout(int timeout) {
        this.preTimeout = timeout;
    }

    public int getVerifyTimeout() {
        // Writes the default back into the field, so a missing or zero server value reads as 4000
        // until setVerifyTimeout is called again.
        if (this.verifyTimeout <= 0) {
            this.verifyTimeout = 4000;
        }
        return this.verifyTimeout;
    }

    public void setVerifyTimeout(int timeout) {
        this.verifyTimeout = timeout;
    }

    public void setUploadEnabled(boolean enabled) {
        this.uploadEnabled = enabled;
    }

    public NetworkConfig getNetwork() {
        return this.network;
    }

    public void setCmccClose(int value) {
        this.cmccClose = value;
    }

    public int getCuccClose() {
        return this.cuccClose;
    }

    public void setCuccClose(int value) {
        this.cuccClose = value;
    }

    public int getPreTimeout() {
        if (this.preTimeout <= 0) {
            this.preTimeout = 4000;
        }
        return this.preTimeout;
    }

    public void setCloseFlag(int value) {
        this.closeFlag = value;
    }

    public Strategy getStrategy() {
        return this.strategy;
    }

    public void setOpenTimeout(int timeout) {
        this.openTimeout = timeout;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setCtccClose(int value) {
        this.ctccClose = value;
    }

    public void setOppoNet(int value) {
        this.oppoNet = value;
    }

    public boolean isUploadEnabled() {
        return this.uploadEnabled;
    }

    public boolean isDebug() {
        return this.debug;
    }

    public int getCtccClose() {
        return this.ctccClose;
    }

    public int getOppoNet() {
        return this.oppoNet;
    }

    /**
     * Unlike the pre and verify getters, this applies no default, so it returns 0 until
     * setOpenTimeout is called.
     */
    public int getOpenTimeout() {
        return this.openTimeout;
    }

    public Class<? extends Task> getTaskClass() {
        return this.taskClass;
    }

    public AtomicInteger getSequence() {
        return this.sequence;
    }

    public String getAppId() {
        return this.appId;
    }

    public List<String> getNotUpload() {
        // The new list is stored in the field, so later calls return the same mutable list.
        if (this.notUpload == null) {
            this.notUpload = new ArrayList<>();
        }
        return this.notUpload;
    }

    public int getCmccClose() {
        return this.cmccClose;
    }

    public int getCloseFlag() {
        return this.closeFlag;
    }
}
