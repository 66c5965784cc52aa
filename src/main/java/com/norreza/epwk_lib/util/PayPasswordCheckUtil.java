/*
 * Collects a payment password in an EpPasswordInputDialog and hands the caller an encoded form of
 * it. When a password is entered, the server time is fetched first. If that fails, the listener
 * gets passwordFalse and a network-error toast is shown. Otherwise the password is MD5-hashed and
 * encoded by UCenter together with the server time. No comparison with a stored password happens
 * here: passwordTrue only means that encoding ran, and the caller must check encodePsd. The three
 * overloads differ in listener type and in whether cancel is forwarded.
 */
package com.norreza.epwk_lib.util;

import android.app.Activity;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.lib_interface.OnLoadServiceTimeListener;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.uc.UCenter;
import com.norreza.epwk_lib.widget.EpPasswordInputDialog;
import com.norreza.epwk_lib.widget.WKToast;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class PayPasswordCheckUtil {
    /**
     * Only this overload passes the dialog's cancel on to the listener, through
     * OnPayInputPasswordListener.onCancle.
     */
    public static void payPasswordCheck(final Activity activity, final OnPayInputPasswordListener listener) {
        EpPasswordInputDialog dialog = new EpPasswordInputDialog(activity);
        dialog.setInputPsdListener(new EpPasswordInputDialog.InputPsdListener() {

            @Override
            public void onInputDone(String password) {
                // The server time is loaded for every entry, so each attempt is encoded with a
                // fresh timestamp.
                BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {

                    @Override
                    public void onFaile() {
                        if (listener != null) {
                            listener.passwordFalse();
                        }
                        WKToast.show(activity, activity.getString(R.string.lib_net_conn_error));
                    }

                    @Override
                    public void onSuccess(long time) {
                        // The MD5 hash is computed before encoding and is also passed to the
                        // listener.
                        String md5Psd = Md5Util.MD5(password);
                        String encodePsd = null;
                        try {
                            // If encoding throws, encodePsd stays null and passwordTrue is still
                            // called with null and the MD5 hash.
                            encodePsd = UCenter.getInstance(activity).encode(md5Psd, 60, time);
                        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }

                        if (listener != null) {
                            listener.passwordTrue(encodePsd, md5Psd);
                        }
                    }
                });
            }

            @Override
            public void onForget() {
                if (listener != null) {
                    listener.onForget();
                }
            }

            @Override
            public void onCancle(EpPasswordInputDialog dialog) {
                if (listener != null) {
                    listener.onCancle(dialog);
                }
            }
        });
        dialog.show();

    }

    /**
     * Callbacks for the overload that forwards cancel. passwordFalse means only that the server
     * time could not be loaded.
     */
    public interface OnPayInputPasswordListener {
        void passwordTrue(String encodePsd, String md5Psd);

        void passwordFalse();

        void onCancle(EpPasswordInputDialog dialog);

        void onForget();
    }


    /**
     * Cancel is dropped here, since OnPayPasswordCheckListener has no cancel callback.
     */
    public static void payPasswordCheck(final Activity activity, final OnPayPasswordCheckListener listener) {
        EpPasswordInputDialog dialog = new EpPasswordInputDialog(activity);
        dialog.setInputPsdListener(new EpPasswordInputDialog.InputPsdListener() {

            @Override
            public void onInputDone(String password) {
                BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {

                    @Override
                    public void onFaile() {
                        if (listener != null) {
                            listener.passwordFalse();
                        }
                        WKToast.show(activity, activity.getString(R.string.lib_net_conn_error));
                    }

                    @Override
                    public void onSuccess(long time) {
                        String md5Psd = Md5Util.MD5(password);
                        String encodePsd = null;
                        try {
                            encodePsd = UCenter.getInstance(activity).encode(md5Psd, 60, time);
                        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }

                        if (listener != null) {
                            listener.passwordTrue(encodePsd, md5Psd);
                        }
                    }
                });
            }

            @Override
            public void onForget() {
                if (listener != null) {
                    listener.onForget();
                }
            }

            @Override
            public void onCancle(EpPasswordInputDialog dialog) {

            }
        });
        dialog.show();

    }


    /**
     * Follows the same flow as the overload above, and also drops cancel.
     */
    public static void payPasswordCheck(final Activity activity, String title, String btnFGTtext, final OnPayPasswordCheckListener listener) {
        EpPasswordInputDialog dialog = new EpPasswordInputDialog(activity);
        dialog.setInputPsdListener(new EpPasswordInputDialog.InputPsdListener() {

            @Override
            public void onInputDone(String password) {
                BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {

                    @Override
                    public void onFaile() {
                        if (listener != null) {
                            listener.passwordFalse();
                        }
                        WKToast.show(activity, activity.getString(R.string.lib_net_conn_error));
                    }

                    @Override
                    public void onSuccess(long time) {
                        String md5Psd = Md5Util.MD5(password);
                        String encodePsd = null;
                        try {
                            encodePsd = UCenter.getInstance(activity).encode(md5Psd, 60, time);
                        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }

                        if (listener != null) {
                            listener.passwordTrue(encodePsd, md5Psd);
                        }
                    }
                });
            }

            @Override
            public void onForget() {
                if (listener != null) {
                    listener.onForget();
                }
            }

            @Override
            public void onCancle(EpPasswordInputDialog dialog) {
            }
        });
        dialog.show();

    }

    /**
     * passwordTrue is called only after the server time loads, and passwordFalse only when loading
     * it fails.
     */
    public interface OnPayPasswordCheckListener {
        void passwordTrue(String encodePsd, String md5Psd);

        void onForget();

        void passwordFalse();
    }
}
