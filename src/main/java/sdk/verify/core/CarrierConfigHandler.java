/*
 * Picks the carrier from the device's operator type, records its app id, and builds the matching
 * one-key operator from the server config map, returning any init error alongside it. Server
 * config is applied separately: applyServerConfig stores the map, then copies switches and
 * timeouts into SdkConfig and UiSettings, then cache settings into CacheSettings. The singleton
 * SdkConfig is the shared state, since initCarrier reads the close flag and no-UI setting that the
 * apply methods write.
 */
package sdk.verify.core;

import java.util.ArrayList;
import java.util.HashMap;

import ext.verify.error.ServiceClosedError;
import sdk.sec.verify.ui.config.UiSettings;
import sdk.sec.verify.common.error.AuthError;
import sdk.sec.verify.common.error.ErrorCode;
import app.auth.CacheStore;
import app.auth.I18n;
import sdk.sec.verify.operator.BaseOperatorImpl;
import aldavio.operator.cmcc.CmccOneKeyImpl;
import sdk.sec.verify.operator.impl.cache.CacheSettings;
import sdk.sec.verify.operator.impl.WoCuccOneKeyImpl;
import sdk.sec.verify.operator.impl.CuccOneKeyImpl;
import sdk.sec.verify.operator.impl.CtccOneKeyImpl;
import sdk.sec.verify.log.Logger;

public class CarrierConfigHandler {

    /**
     * 初始化运营商配置信息
     */
    public static Object[] initCarrier(HashMap serverConfig) {
        AuthError initError = null;

        int sim = I18n.getOperatorType();
        // Operator types other than 1, 2 and 3 fall back to the "CMCC" app id, but they then fail
        // the support check below.
        String appId = "CMCC";
        if (sim == 2) {
            appId = "CUCC";
        } else if (sim == 3) {
            appId = "CTCC";
        } else if (sim == 1) {
            appId = "CMCC";
        }
        SdkConfig.getInstance().setAppId(appId);

        BaseOperatorImpl operator = null;

        // Any non-zero close flag, as set from "isClose" by applyClientConfig, goes straight to a
        // service-closed error without reading the server config.
        if (SdkConfig.getInstance().getCloseFlag() == 0) {
            if (serverConfig != null) {
                int[] supports = I18n.getOperatorFlags();
                // Each carrier reads its own slot of the flags array, in reverse order: type 1
                // checks index 2, type 2 checks index 1, and type 3 checks index 0. A slot equal
                // to 1 yields the obtain-config error. Any other type, for example 0, makes the
                // whole expression true and so also errors.
                if (sim == 1 ? supports[2] == 1 : (sim == 2 ? supports[1] == 1 : sim != 3 || supports[0] == 1)) {
                    initError = new AuthError(ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR);
                } else {
                    if (sim == 1) {
                        HashMap map = (HashMap) serverConfig.get("cmccLogin");
                        if (map != null) {
                            operator = CmccOneKeyImpl.getInstance().create(map);
                        } else {
                            Throwable throwable = new Throwable("Decode cmccLogin error,please check server config");
                            initError = new AuthError(ErrorCode.C_INIT_CARRIER_ERROR, throwable);
                        }
                    } else if (sim == 2) {
                        // The no-UI variant is chosen only when three things hold: no-UI is
                        // already on in SdkConfig, the shield helper class is present, and
                        // "woCuccLogin" holds both clientId and clientSecret. Otherwise the
                        // "cuccLogin" map is used.
                        boolean isNoUi = false;
                        HashMap map;
                        if (SdkConfig.getInstance().isNoUi() && I18n.hasClass("com.unicom.xiaowo.account.shield.UniAccountHelper")
                                && (map = (HashMap) serverConfig.get("woCuccLogin"))!= null
                                && map.get("clientId") != null && map.get("clientSecret") != null) {
                            isNoUi = true;
                        } else {
                            isNoUi = false;
                            map = (HashMap) serverConfig.get("cuccLogin");
                        }
                        // Overwrites the earlier no-UI setting with the choice actually made, so a
                        // missing credential turns no-UI off for later readers.
                        SdkConfig.getInstance().setNoUi(isNoUi);
                        if (map != null) {
                            // Only the Unicom branch catches exceptions thrown by create; a throw
                            // from the other carriers' create reaches the caller.
                            try {
                                operator = isNoUi ? WoCuccOneKeyImpl.getInstance().create(map) : CuccOneKeyImpl.getInstance().create(map);
                            } catch (Throwable throwable) {
                                initError = new AuthError(ErrorCode.C_INIT_CARRIER_ERROR, throwable);
                            }
                        } else {
                            Throwable throwable = new Throwable("Decode cu or wocu error,please check server config");
                            initError = new AuthError(ErrorCode.C_INIT_CARRIER_ERROR, throwable);
                        }
                    } else if (sim == 3) {
                        HashMap map = (HashMap) serverConfig.get("ctccLogin");
                        if (map != null) {
                            operator = CtccOneKeyImpl.getInstance().create(map);
                        } else {
                            Throwable throwable = new Throwable("Decode ct error,please check server config");
                            initError = new AuthError(ErrorCode.C_INIT_CARRIER_ERROR, throwable);
                        }
                    }
                }
            } else {
                Logger.getInstance().d("[AldaVio] ==>%s", "Server dispatch data error");
            }
        } else {
            initError = new AuthError(new ServiceClosedError());
        }

        return new Object[] {initError, operator};
    }

    /**
     * 应用服务端配置
     */
    public static void applyServerConfig(HashMap dispatcherResult) {
        CacheStore.saveConfig(dispatcherResult);
        applyClientConfig(dispatcherResult);
        applyCacheConfig(dispatcherResult);
    }

    // 应用开关配置
    private static void applyClientConfig(HashMap result) {
        if (result != null) {
            HashMap cachedConfig = (HashMap) result.get("clientConfig");
            // A null result, or a missing or empty "clientConfig", leaves every previously applied
            // setting unchanged.
            if (cachedConfig != null && !cachedConfig.isEmpty()) {
                Object cmccClose = cachedConfig.get("cmccClose");
                // Each switch value must be an Integer if present, or the cast throws; an absent
                // switch resets to 0.
                int s = cmccClose != null ? (Integer) cmccClose : 0;
                SdkConfig.getInstance().setCmccClose(s);

                Object cuccClose = cachedConfig.get("cuccClose");
                s = cuccClose != null ? (Integer) cuccClose : 0;
                SdkConfig.getInstance().setCuccClose(s);

                Object ctccClose = cachedConfig.get("ctccClose");
                s = ctccClose != null ? (Integer) ctccClose : 0;
                SdkConfig.getInstance().setCtccClose(s);

                Object closeFlag = cachedConfig.get("isClose");
                s = closeFlag != null ? (Integer) closeFlag : 0;
                SdkConfig.getInstance().setCloseFlag(s);

                Object oppoNet = cachedConfig.get("oppoNet");
                s = oppoNet != null ? (Integer) oppoNet : 0;
                SdkConfig.getInstance().setOppoNet(s);

                // Passed through as is, so a missing key stores null.
                ArrayList notUpLoadArrayList = (ArrayList) cachedConfig.get("notUpload");
                SdkConfig.getInstance().setNotUpload(notUpLoadArrayList);

                Object reserved = cachedConfig.get("openTimeOut");
                // The three timeouts each default to 4000 when absent. For example, a config with
                // only "preTimeOut" set to 2000 gives open 4000, pre 2000 and verify 4000.
                s = reserved != null ? (Integer) reserved : 4000;
                SdkConfig.getInstance().setReserved(s);

                Object preTimeout = cachedConfig.get("preTimeOut");
                s = preTimeout != null ? (Integer) preTimeout : 4000;
                SdkConfig.getInstance().setPreTimeout(s);

                Object verifyTimeout = cachedConfig.get("verifyTimeOut");
                s = verifyTimeout != null ? (Integer) verifyTimeout : 4000;
                SdkConfig.getInstance().setVerifyTimeout(s);

                Object allowNoUi = cachedConfig.get("allowNoUI");
                s = allowNoUi != null ? (Integer) allowNoUi : 0;
                // The same value goes to both UiSettings and CacheStore.
                UiSettings.getInstance().setAllowNoUi(s);
                CacheStore.setAllowNoUi(s);
            }
        }
    }

    // 应用缓存配置
    private static void applyCacheConfig(HashMap result) {
        if (result != null) {
            // -1 is stored when "cacheType" is missing, and a missing "cacheUrl" stores null.
            int cacheMode = -1;
            Object o = result.get("cacheType");
            if (o != null) {
                cacheMode = (Integer) o;
            }
            CacheSettings.getInstance().setCacheType(cacheMode);
            CacheSettings.getInstance().setCacheUrl((String) result.get("cacheUrl"));
            // Defaults to false, so a map without "useWocucc" switches no-UI off.
            boolean  isNoUi = false;
            Object useWocucc = result.get("useWocucc");
            if (useWocucc != null) {
                isNoUi = (Boolean) useWocucc;
            }

            SdkConfig.getInstance().setNoUi(isNoUi);
        }
    }
}
