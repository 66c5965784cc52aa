/*
 * Holds relative request paths for server actions, each built by appending an action name to one
 * shared query prefix. The constants are plain strings with no host part. Some differ in name but
 * resolve to the same path, so changing a shared action affects every alias.
 */
package com.norreza.employer.android.netrequest;

public class RequestPage {
    /**
     * Every public constant concatenates this prefix, so editing it changes all request paths at
     * once.
     */
    private static final String page = "m.php?do=";
    public static final String login = page + "login";
    public static final String logout = page + "logout";
    public static final String get_indus = page + "get_indus";
    public static final String forget = page + "forget";
    public static final String register = page + "register";
    public static final String phone = page + "phone";
    /**
     * The constant name and the action differ: this resolves to "m.php?do=sendcode".
     */
    public static final String register_code = page + "sendcode";
    public static final String talent = page + "talent";


    /**
     * Resolves to "cate", while wk_case below resolves to "case"; the two must not be swapped.
     */
    public static final String case_manager = page + "cate";


    public static final String realauth = page + "realauth";
    public static final String task = page + "task";
    public static final String taskdetail = page + "task_info";
    public static final String release = page + "release";
    public static final String release2 = page + "release2";
    public static final String release3 = page + "release3";
    public static final String review = page + "review";
    public static final String ad = page + "ad";
    public static final String credit = page + "credit";

    public static final String finance = page + "finance";
    public static final String search = page + "search";
    public static final String public_ajax = page + "public_ajax";
    public static final String tag = page + "tag";
    public static final String bank = page + "bank";
    public static final String shop = page + "shop";
    public static final String wk_case = page + "case";
    public static final String user = page + "user";
    public static final String modif = page + "modify";
    public static final String shopspace = page + "shopspace";
    public static final String password = page + "password";
    public static final String uppay = page + "unionpay";

    public static final String msg = page + "msg";
    public static final String service = page + "service";
    public static final String pay = page + "pay";

    /**
     * Same value as public_ajax, so both constants reach one server action.
     */
    public static final String favorite = page + "public_ajax";
    public static final String my_favorite = page + "my";
    public static final String helper = page + "helper";

    public static final String public_deviceid = page + "public";
    public static final String check_version = page + "check_version";
    /**
     * Same value as user.
     */
    public static final String push_page = page + "user";
    /**
     * Same value as modif above.
     */
    public static final String modify = page + "modify";

    public static final String tes = page +"tes";
    public static final String withdraw = page +"withdraw";
    public static final String mall = page +"mall";
    /**
     * Resolves to "task_list", not "hotview".
     */
    public static final String hotview = page +"task_list";

    public static final String merchatpay = page +"merchatpay";
    /**
     * Resolves to "scanpay", not "qrpay".
     */
    public static final String qrpay = page+"scanpay";

    public static final String voice = page+"voice";
}
