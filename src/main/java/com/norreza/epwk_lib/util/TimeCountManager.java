/*
 * Persists per-feature countdown settings and a few account strings in one private
 * SharedPreferences file. Each feature has a long "code time" slot and an int "time count" slot.
 * The long slot is stored unchanged and loads as 0 until saved. The int slot's save method takes
 * seconds but stores milliseconds, so loads return milliseconds, with a default of 60000, or 90000
 * for the acc slot. Callers get the shared object from getInstance. Every save opens an editor,
 * writes one key and commits synchronously, so a load right after a save sees the new value.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class TimeCountManager {

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static TimeCountManager instance;

    /**
     * All instances open this same file, so a value written through one object is read by any
     * other.
     */
    private String PREFS_NAME = "weikeTime.info";
    private SharedPreferences settings;

    /**
     * Keys for the long slots; each save_*CodeTime stores its argument unchanged.
     */
    private static final String REGISTTIME_KEY = "registertime";
    private static final String RESETTIME_KEY = "resettime";
    private static final String CHECK_PAY_TIME_KEY = "checkpaytime";
    private static final String FIND_PAY_PWD_TIME_KEY = "findpaypwdtime";
    private static final String WITHDRAW_TIME_KEY = "withdrawtime";

    /**
     * Values behind these keys are milliseconds, not the seconds the matching save methods
     * receive.
     */
    private static final String REGISTCOUNT_KEY = "REGISTERCOUNT";
    private static final String CHECK_PAY_COUNT_KEY = "CHECKPAYCOUNT";
    private static final String FIND_PAY_PWD_COUNT_KEY = "FINDPAYPWDCOUNT";
    private static final String WITHDRAW_COUNT_KEY = "WITHDRAWCOUNT";
    private static final String RESETCOUNT_KEY = "RESETCOUNT";

    /**
     * String slots load as an empty string when nothing has been saved.
     */
    private static final String REGISTERPHONE_KEY = "registerphone";
    private static final String ACCTIMECOUNT_KEY = "ACCTIMECOUNT";

    /**
     * The stored key behind ACCCODETIME_KEY is "CODETIME", which differs from the constant's own
     * name.
     */
    private static final String ACCPHONE_KEY = "ACCPHONE";
    private static final String ACCPWD_KEY = "ACCPWD";
    private static final String ACCCODETIME_KEY = "CODETIME";

    /**
     * For the PHONE_PASSWORD and SET_BIND_PHONE pairs, each stored key equals its constant's name.
     */
    private static final String PHONE_PASSWORD_COUNT_KEY = "PHONE_PASSWORD_COUNT_KEY";
    private static final String PHONE_PASSWORD_TIME_KEY = "PHONE_PASSWORD_TIME_KEY";

    private static final String SET_BIND_PHONE_COUNT_KEY = "SET_BIND_PHONE_COUNT_KEY";
    private static final String SET_BIND_PHONE_TIME_KEY = "SET_BIND_PHONE_TIME_KEY";

    /**
     * Public, so code may also build separate objects, which read and write the same file as the
     * shared one. Mode 0 is Context.MODE_PRIVATE.
     */
    public TimeCountManager(Context c) {
        settings = c.getSharedPreferences(PREFS_NAME, 0);
    }

    /**
     * Not synchronized, so two threads making the first call at once can each build an object;
     * both still use the same file. Only the first call's Context is kept, and later arguments are
     * ignored.
     */
    public static TimeCountManager getInstance(Context context) {
        if (instance == null) {
            instance = new TimeCountManager(context);
        }
        return instance;
    }

    public void save_registerCodeTime(long registcode){
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(REGISTTIME_KEY, registcode);
        // commit writes before returning, but its boolean result is discarded, so a failed write
        // goes unreported.
        editor.commit();
    }

    public long load_registerCodeTime(){
        // A result of 0 can mean either nothing saved or a saved 0.
        return settings.getLong(REGISTTIME_KEY, 0);
    }


    public void save_resetCodeTime(long resetcode){
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(RESETTIME_KEY, resetcode);
        editor.commit();
    }

    public long load_resetCodeTime(){
        return settings.getLong(RESETTIME_KEY, 0);
    }

    public void save_checkPayCodeTime(long checkPayCodeTime){
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(CHECK_PAY_TIME_KEY, checkPayCodeTime);
        editor.commit();
    }

    public long load_checkPayCodeTime(){
        return settings.getLong(CHECK_PAY_TIME_KEY, 0);
    }

    public void save_findPayPwdCodeTime(long findPayPwdCodeTime){
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(FIND_PAY_PWD_TIME_KEY, findPayPwdCodeTime);
        editor.commit();
    }

    public long load_findPayPwdCodeTime(){
        return settings.getLong(FIND_PAY_PWD_TIME_KEY, 0);
    }

    public void save_withdrawCodeTime(long withdrawcode){
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(WITHDRAW_TIME_KEY, withdrawcode);
        editor.commit();
    }

    public long load_withdrawCodeTime(){
        return settings.getLong(WITHDRAW_TIME_KEY, 0);
    }


    /**
     * Stores seconds times 1000, e.g. 45 becomes 45000. Inputs above 2147483 exceed int range in
     * the multiplication and wrap.
     */
    public void save_registerTimeCount(int registcount){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(REGISTCOUNT_KEY, registcount * 1000);
        editor.commit();
    }

    /**
     * With nothing stored the result is 60 * 1000 = 60000, the same as after saving 60.
     */
    public int load_registerTimeCount(){
        return settings.getInt(REGISTCOUNT_KEY, 60 * 1000);
    }

    public void save_resetTimeCount(int resetcount){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(RESETCOUNT_KEY, resetcount * 1000);
        editor.commit();
    }

    public int load_resetTimeCount(){
        return settings.getInt(RESETCOUNT_KEY, 60 * 1000);
    }

    public void save_checkPayTimeCount(int checkPayTimeCount){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(CHECK_PAY_COUNT_KEY, checkPayTimeCount * 1000);
        editor.commit();
    }

    public int load_checkPayTimeCount(){
        return settings.getInt(CHECK_PAY_COUNT_KEY, 60 * 1000);
    }

    public void save_findPayPwdTimeCount(int findPayPwdTimeCount){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(FIND_PAY_PWD_COUNT_KEY, findPayPwdTimeCount * 1000);
        editor.commit();
    }

    public int load_findPayPwdTimeCount(){
        return settings.getInt(FIND_PAY_PWD_COUNT_KEY, 60 * 1000);
    }

    public void save_withdrawTimeCount(int withdrawcount){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(WITHDRAW_COUNT_KEY, withdrawcount * 1000);
        editor.commit();
    }

    public int load_withdrawTimeCount(){
        return settings.getInt(WITHDRAW_COUNT_KEY, 60 * 1000);
    }


    /**
     * SharedPreferences treats a null value as removing the key, so the next load returns the
     * empty default.
     */
    public void save_registerPhone(String registerphone){
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(REGISTERPHONE_KEY, registerphone);
        editor.commit();
    }

    public String load_registerPhone(){
        return settings.getString(REGISTERPHONE_KEY,"");
    }

    public void save_accPhone(String accphone) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(ACCPHONE_KEY, accphone);
        editor.commit();
    }

    public String load_accPhone() {
        return settings.getString(ACCPHONE_KEY, "");
    }

    /**
     * Stores the string exactly as given, in the same file as the timing values.
     */
    public void save_accPwd(String accpwd) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(ACCPWD_KEY, accpwd);
        editor.commit();
    }

    public String load_accPwd() {
        return settings.getString(ACCPWD_KEY, "");
    }

    public void save_accCodeTime(long accCodeTime) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(ACCCODETIME_KEY, accCodeTime);
        editor.commit();
    }

    public long load_accCodeTime() {
        return settings.getLong(ACCCODETIME_KEY, 0);
    }

    /**
     * Follows the same seconds-to-milliseconds rule as the other count slots, e.g. 90 is stored as
     * 90000.
     */
    public void save_accTimeCount(int accTimeCount) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(ACCTIMECOUNT_KEY, accTimeCount * 1000);
        editor.commit();
    }

    public int load_accTimeCount() {
        // Unlike the other count slots, this one defaults to 90 seconds, or 90000 ms.
        return settings.getInt(ACCTIMECOUNT_KEY, 90 * 1000);
    }

    /**
     * The count for this pair is saved in seconds and loaded in milliseconds, with a 60000
     * default.
     */
    public void save_phonePasswordTimeCount(int phonePasswordTimeCount) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(PHONE_PASSWORD_COUNT_KEY, phonePasswordTimeCount * 1000);
        editor.commit();
    }

    public int load_phonePasswordTimeCount() {
        return settings.getInt(PHONE_PASSWORD_COUNT_KEY, 60 * 1000);
    }

    /**
     * This is the long companion of the phone-password count and reads 0 until first saved.
     */
    public void save_phonePasswordCodeTime(long phonePasswordCodeTime) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(PHONE_PASSWORD_TIME_KEY, phonePasswordCodeTime);
        editor.commit();
    }

    public long load_phonePasswordCodeTime() {
        return settings.getLong(PHONE_PASSWORD_TIME_KEY, 0);
    }

    /**
     * The SET_BIND_PHONE long slot is stored unchanged and has a default of 0.
     */
    public void save_setBindPhoneCodeTime(long setBindPhoneCodeTime) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(SET_BIND_PHONE_TIME_KEY, setBindPhoneCodeTime);
        editor.commit();
    }

    public long load_setBindPhoneCodeTime() {
        return settings.getLong(SET_BIND_PHONE_TIME_KEY, 0);
    }

    /**
     * Seconds in, milliseconds stored, with the same 2147483-second limit as the other count
     * saves.
     */
    public void save_setBindPhoneTimeCount(int setBindPhoneTimeCount) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SET_BIND_PHONE_COUNT_KEY, setBindPhoneTimeCount * 1000);
        editor.commit();
    }

    /**
     * Returns 60000 when unset.
     */
    public int load_setBindPhoneTimeCount() {
        return settings.getInt(SET_BIND_PHONE_COUNT_KEY, 60 * 1000);
    }
}
