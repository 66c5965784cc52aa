/*
 * Maps 469 names to int constants held by the final class R$id, which has no methods, no instance
 * fields and no state beyond these values. Each constant is exactly one more than the one declared
 * before it, running from 2131296718 for cp to 2131297186 for iv_ban_num. The names are declared
 * in ascending character-code order, so a name's position in the list and its value rise together.
 * Every field is public static final int with a literal initializer, which makes each one a
 * compile-time constant: the compiler copies the number into any class that reads it, and the
 * constant can serve as a switch case label. Nothing here writes or computes a value at runtime;
 * callers only read them.
 */
package com.norreza.employer.android;

/**
 * Final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but an instance would carry nothing because every member is static. Read the
 * fields through the class name, for example R$id.cp, which yields 2131296718. A class compiled
 * against one of these constants keeps the copied number until that class is itself recompiled, so
 * a changed value here does not reach it on its own.
 */
public final class R$id
{
    /**
     * First and smallest value in the table. Every later constant equals 2131296718 plus the
     * number of constants declared before it. Counting cp as index zero, custom has eleven names
     * ahead of it, so it holds 2131296718 + 11 = 2131296729.
     */
    public final static int cp =2131296718;
    /**
     * The eight ct_account_ names and the two ct_auth_ names after them take the consecutive
     * values 2131296719 through 2131296728. They sit together only because their names share a
     * prefix and sort next to each other; no code here ties them into a group.
     */
    public final static int ct_account_app_logo =2131296719;
    public final static int ct_account_brand_view =2131296720;
    public final static int ct_account_desensphone =2131296721;
    public final static int ct_account_login_btn =2131296722;
    public final static int ct_account_login_loading =2131296723;
    public final static int ct_account_login_text =2131296724;
    public final static int ct_account_nav_goback =2131296725;
    public final static int ct_account_other_login_way =2131296726;
    public final static int ct_auth_privacy_checkbox =2131296727;
    public final static int ct_auth_privacy_text =2131296728;
    public final static int custom =2131296729;
    /**
     * Order is by character code. The digit '1' (code 49) sorts before 'P' (code 80), so the five
     * custom1_ names fall between custom and customPanel. That places customPanel at 2131296735,
     * six past custom.
     */
    public final static int custom1_dialog_message =2131296730;
    public final static int custom1_dialog_negativeButton =2131296731;
    public final static int custom1_dialog_positiveButton =2131296732;
    public final static int custom1_dialog_title =2131296733;
    public final static int custom1_toast_text_msg =2131296734;
    public final static int customPanel =2131296735;
    public final static int cut =2131296736;
    public final static int cy_case_btn =2131296737;
    /**
     * The eighteen cy_ constants span 2131296737 to 2131296754. Values follow name order alone, so
     * cy_collect_btn (2131296739) comes before cy_company (2131296740) because 'l' sorts before
     * 'm'.
     */
    public final static int cy_cheng =2131296738;
    public final static int cy_collect_btn =2131296739;
    public final static int cy_company =2131296740;
    public final static int cy_content_btn =2131296741;
    public final static int cy_cyf =2131296742;
    public final static int cy_head =2131296743;
    public final static int cy_hire_btn =2131296744;
    public final static int cy_hpl =2131296745;
    public final static int cy_jye =2131296746;
    public final static int cy_keep_btn =2131296747;
    public final static int cy_name =2131296748;
    public final static int cy_pinji =2131296749;
    public final static int cy_sell_btn =2131296750;
    public final static int cy_shou =2131296751;
    public final static int cy_tag_layout =2131296752;
    public final static int cy_vip =2131296753;
    public final static int cy_zb =2131296754;
    public final static int dashedline =2131296755;
    public final static int date_picker_actions =2131296756;
    public final static int day =2131296757;
    public final static int day_ed =2131296758;
    /**
     * A name that is a prefix of a longer one sorts first. So dd holds 2131296759, and ddf, dds,
     * ddsf and ddsq follow one by one up to 2131296763.
     */
    public final static int dd =2131296759;
    public final static int ddf =2131296760;
    public final static int dds =2131296761;
    public final static int ddsf =2131296762;
    public final static int ddsq =2131296763;
    public final static int deal_money_tv =2131296764;
    public final static int deal_num_tv =2131296765;
    public final static int deal_tv =2131296766;
    public final static int decelerate =2131296767;
    public final static int decelerateAndComplete =2131296768;
    public final static int decor_content_parent =2131296769;
    public final static int decribe_num =2131296770;
    public final static int default_activity_button =2131296771;
    public final static int default_mode =2131296772;
    public final static int del_img =2131296773;
    public final static int delete =2131296774;
    public final static int delivery_imgmp3 =2131296775;
    public final static int deltaRelative =2131296776;
    public final static int dependency_ordering =2131296777;
    public final static int desc =2131296778;
    public final static int desc_et =2131296779;
    public final static int description =2131296780;
    public final static int design_bottom_sheet =2131296781;
    public final static int design_menu_item_action_area =2131296782;
    public final static int design_menu_item_action_area_stub =2131296783;
    public final static int design_menu_item_text =2131296784;
    public final static int design_navigation_view =2131296785;
    public final static int detail =2131296786;
    public final static int detail_radiogroup =2131296787;
    public final static int detail_tv =2131296788;
    public final static int dialog_button =2131296789;
    public final static int dialog_cancel =2131296790;
    public final static int dialog_content =2131296791;
    public final static int dialog_edit =2131296792;
    public final static int dialog_list =2131296793;
    public final static int dialog_msg =2131296794;
    public final static int dialog_ok =2131296795;
    public final static int dialog_root =2131296796;
    public final static int dialog_title =2131296797;
    public final static int dialog_title1 =2131296798;
    public final static int dialog_to_forget =2131296799;
    public final static int diaolog_img =2131296800;
    public final static int dimensions =2131296801;
    public final static int dingwei =2131296802;
    public final static int diqu =2131296803;
    public final static int diqu_img =2131296804;
    public final static int direct =2131296805;
    /**
     * Uppercase letters sort before lowercase ones. At the character after disable, 'H', 'P' and
     * 'S' all come before 'd', so disableHome, disablePostScroll and disableScroll (2131296806 to
     * 2131296808) precede disabled at 2131296809.
     */
    public final static int disableHome =2131296806;
    public final static int disablePostScroll =2131296807;
    public final static int disableScroll =2131296808;
    public final static int disabled =2131296809;
    public final static int dongjiezijin =2131296810;
    public final static int down_jt =2131296811;
    public final static int dragDown =2131296812;
    public final static int dragEnd =2131296813;
    public final static int dragLeft =2131296814;
    public final static int dragRight =2131296815;
    public final static int dragStart =2131296816;
    public final static int dragUp =2131296817;
    public final static int dropdown_menu =2131296818;
    public final static int easeIn =2131296819;
    public final static int easeInOut =2131296820;
    public final static int easeOut =2131296821;
    /**
     * An underscore (code 95) sorts before every lowercase letter. So the ed_ names, from ed_back
     * at 2131296822 to ed_zhouqi at 2131296829, all come before edit_bank at 2131296830.
     */
    public final static int ed_back =2131296822;
    public final static int ed_feedback =2131296823;
    public final static int ed_five =2131296824;
    public final static int ed_four =2131296825;
    public final static int ed_one =2131296826;
    public final static int ed_three =2131296827;
    public final static int ed_two =2131296828;
    public final static int ed_zhouqi =2131296829;
    public final static int edit_bank =2131296830;
    public final static int edit_bank_address_name =2131296831;
    public final static int edit_btn =2131296832;
    public final static int edit_cards =2131296833;
    public final static int edit_check_code =2131296834;
    public final static int edit_check_pwd_first =2131296835;
    public final static int edit_check_pwd_second =2131296836;
    /**
     * edit_code (2131296837) is followed directly by its longer forms edit_code_modify,
     * edit_code_pay and edit_code_withdraw (2131296838 to 2131296840). Only then comes
     * edit_comment at 2131296841, because the 'd' of code sorts before the 'm' of comment.
     */
    public final static int edit_code =2131296837;
    public final static int edit_code_modify =2131296838;
    public final static int edit_code_pay =2131296839;
    public final static int edit_code_withdraw =2131296840;
    public final static int edit_comment =2131296841;
    public final static int edit_content_msg_site =2131296842;
    public final static int edit_explain_report =2131296843;
    public final static int edit_money_withdraw =2131296844;
    public final static int edit_phone =2131296845;
    public final static int edit_pwd_pay =2131296846;
    public final static int edit_pwd_withdraw =2131296847;
    public final static int edit_query =2131296848;
    public final static int edit_realname =2131296849;
    public final static int edit_regist_phone =2131296850;
    public final static int edit_relativeLayout =2131296851;
    public final static int elistview =2131296852;
    public final static int email_change =2131296853;
    public final static int email_img =2131296854;
    public final static int email_kf_phone =2131296855;
    public final static int email_register =2131296856;
    public final static int email_register_email =2131296857;
    public final static int email_register_name =2131296858;
    public final static int email_register_pwd =2131296859;
    public final static int email_register_pwd_shows =2131296860;
    public final static int email_retsend =2131296861;
    public final static int email_txt =2131296862;
    public final static int emp_choose_lin =2131296863;
    public final static int emp_choose_show_name =2131296864;
    public final static int emp_nav_search_btn =2131296865;
    public final static int emp_nav_search_del =2131296866;
    public final static int emp_nav_search_edit =2131296867;
    public final static int emp_nav_search_ok =2131296868;
    /**
     * emp_nav_search_ok (2131296868) comes before empler_head_text (2131296869) because, after the
     * shared emp, the underscore sorts below 'l'. employ_text (2131296872) likewise precedes
     * employer_nav, since the underscore sorts below 'e'.
     */
    public final static int empler_head_text =2131296869;
    public final static int empler_search_nodata_view =2131296870;
    public final static int employ_item2_fileT =2131296871;
    public final static int employ_text =2131296872;
    public final static int employer_nav =2131296873;
    public final static int employing_radio_item =2131296874;
    public final static int empty_view =2131296875;
    public final static int end =2131296876;
    public final static int end_padder =2131296877;
    public final static int enter =2131296878;
    public final static int enterAlways =2131296879;
    public final static int enterAlwaysCollapsed =2131296880;
    public final static int erweima_iv =2131296881;
    public final static int estimation_iv =2131296882;
    /**
     * Names that continue from et with an uppercase letter sort before the et_ names, because 'B',
     * 'D', 'P' and 'R' all have codes below the underscore. So etBidExactlyMoney through
     * etRewardTaskPayment take 2131296883 to 2131296888, and et_content follows at 2131296889.
     */
    public final static int etBidExactlyMoney =2131296883;
    public final static int etDescribe =2131296884;
    /**
     * etPieceWorkPayment (2131296885) and etPieceworkRequireNum (2131296886) first differ in the
     * case of one letter. Uppercase 'W' sorts before lowercase 'w', and that alone sets their
     * order. Java treats the two as distinct identifiers.
     */
    public final static int etPieceWorkPayment =2131296885;
    public final static int etPieceworkRequireNum =2131296886;
    public final static int etPrizeItemPrize =2131296887;
    public final static int etRewardTaskPayment =2131296888;
    public final static int et_content =2131296889;
    public final static int et_desc =2131296890;
    public final static int et_dlg_change_phone_code =2131296891;
    public final static int et_dlg_change_phone_num =2131296892;
    public final static int et_email =2131296893;
    public final static int et_forget_code =2131296894;
    public final static int et_forget_pwd_first =2131296895;
    public final static int et_forget_pwd_second =2131296896;
    public final static int et_input_psd =2131296897;
    public final static int et_phone_or_email =2131296898;
    /**
     * et_psd_1 through et_psd_6 hold six consecutive values, 2131296899 to 2131296904, so et_psd_n
     * equals 2131296899 + (n - 1). For example, et_psd_4 gives 2131296899 + 3 = 2131296902. This
     * arithmetic holds for the values as declared, while reading each constant by its name does
     * not depend on it.
     */
    public final static int et_psd_1 =2131296899;
    public final static int et_psd_2 =2131296900;
    public final static int et_psd_3 =2131296901;
    public final static int et_psd_4 =2131296902;
    public final static int et_psd_5 =2131296903;
    public final static int et_psd_6 =2131296904;
    public final static int et_search =2131296905;
    public final static int et_task_phone =2131296906;
    public final static int et_type_wx =2131296907;
    public final static int evaluate_one =2131296908;
    public final static int evaluate_three =2131296909;
    public final static int evaluate_two =2131296910;
    public final static int exclamation_mark =2131296911;
    public final static int exitUntilCollapsed =2131296912;
    public final static int expand =2131296913;
    public final static int expand_activities_button =2131296914;
    public final static int expand_gridview_img =2131296915;
    public final static int expand_listview_type =2131296916;
    /**
     * expandableListView (2131296917) follows the four expand_ names rather than preceding them.
     * At the character after expand, the underscore (95) sorts below lowercase 'a' (97).
     */
    public final static int expandableListView =2131296917;
    public final static int expanded_menu =2131296918;
    public final static int ext_common_phrases =2131296919;
    public final static int fade =2131296920;
    public final static int favorite_c =2131296921;
    public final static int favorite_f_listview =2131296922;
    public final static int favorite_fragement =2131296923;
    public final static int favorite_fw_content =2131296924;
    public final static int favorite_fw_money =2131296925;
    public final static int favorite_fw_num =2131296926;
    public final static int favorite_pin =2131296927;
    public final static int favorite_s =2131296928;
    public final static int favorite_shop_icon =2131296929;
    public final static int favorite_shop_name =2131296930;
    public final static int favorite_vip =2131296931;
    public final static int fee =2131296932;
    public final static int fill =2131296933;
    public final static int fill_horizontal =2131296934;
    public final static int fill_vertical =2131296935;
    public final static int filled =2131296936;
    public final static int filter_chip =2131296937;
    public final static int finance =2131296938;
    public final static int financename =2131296939;
    /**
     * Uppercase 'T' sorts below the underscore, so firstTaskBottom (2131296940) precedes
     * first_day_of_month (2131296941).
     */
    public final static int firstTaskBottom =2131296940;
    public final static int first_day_of_month =2131296941;
    public final static int first_image =2131296942;
    public final static int fitToContents =2131296943;
    public final static int fixed =2131296944;
    public final static int fl_bottom =2131296945;
    public final static int fl_bubble =2131296946;
    public final static int fl_content =2131296947;
    public final static int fl_first =2131296948;
    public final static int fl_input_bottom_bar =2131296949;
    public final static int fl_next =2131296950;
    public final static int fl_qr =2131296951;
    public final static int fl_receiver_fire =2131296952;
    public final static int fl_recyclerview =2131296953;
    public final static int fl_send_fire =2131296954;
    public final static int fl_service =2131296955;
    public final static int fl_top =2131296956;
    public final static int flip =2131296957;
    public final static int float_btns =2131296958;
    public final static int float_layout =2131296959;
    public final static int float_search_his_layout =2131296960;
    public final static int folder_list =2131296961;
    public final static int follow =2131296962;
    public final static int forever =2131296963;
    public final static int four_img =2131296964;
    public final static int fragment_container_view_tag =2131296965;
    public final static int fragment_hello =2131296966;
    public final static int frameContent =2131296967;
    public final static int friend_btn =2131296968;
    public final static int fuck =2131296969;
    public final static int fujian_tip_tv =2131296970;
    public final static int fullWebView =2131296971;
    public final static int func =2131296972;
    public final static int fzlj_layout =2131296973;
    /**
     * g_one and g_two (2131296974 and 2131296975) sort before get_validate because the underscore
     * after g comes before 'e'. getnowlocation then follows get_validate for the same reason.
     */
    public final static int g_one =2131296974;
    public final static int g_two =2131296975;
    public final static int get_validate =2131296976;
    public final static int getnowlocation =2131296977;
    public final static int ghost_view =2131296978;
    public final static int ghost_view_holder =2131296979;
    public final static int glide_custom_view_target_tag =2131296980;
    public final static int gmfw_btn =2131296981;
    public final static int go_btn =2131296982;
    public final static int goin_shop_iv =2131296983;
    public final static int gone =2131296984;
    public final static int gps_city_tx =2131296985;
    public final static int graph =2131296986;
    public final static int graph_wrap =2131296987;
    public final static int gray_bg =2131296988;
    public final static int grid =2131296989;
    public final static int grid_talent =2131296990;
    public final static int group_divider =2131296991;
    public final static int group_title =2131296992;
    public final static int group_titles =2131296993;
    public final static int grouping =2131296994;
    public final static int groups =2131296995;
    public final static int guess_like_more_tv =2131296996;
    public final static int guess_like_service_tv =2131296997;
    public final static int guess_like_talent_tv =2131296998;
    public final static int guess_needs_layout =2131296999;
    /**
     * As a worked check of the one-per-name rule, guide_circle sits at index 282 counting cp as
     * zero, and 2131296718 + 282 = 2131297000.
     */
    public final static int guide_circle =2131297000;
    public final static int guide_img_f =2131297001;
    public final static int guide_line_vertical_0_25 =2131297002;
    public final static int guide_line_vertical_0_75 =2131297003;
    public final static int guide_pager =2131297004;
    public final static int gy_btn =2131297005;
    public final static int haoping =2131297006;
    public final static int have_safecode =2131297007;
    public final static int head =2131297008;
    /**
     * headSelectorView (2131297009) falls between head and head_img because 'S' sorts below the
     * underscore. header (2131297020) comes after every head_ name because the underscore sorts
     * below 'e'.
     */
    public final static int headSelectorView =2131297009;
    public final static int head_img =2131297010;
    public final static int head_img1 =2131297011;
    public final static int head_img2 =2131297012;
    public final static int head_img3 =2131297013;
    public final static int head_iv =2131297014;
    public final static int head_layout1 =2131297015;
    public final static int head_layout2 =2131297016;
    public final static int head_layout3 =2131297017;
    public final static int head_listview =2131297018;
    public final static int head_top_view =2131297019;
    public final static int header =2131297020;
    public final static int header_content =2131297021;
    public final static int header_text =2131297022;
    public final static int headimg =2131297023;
    public final static int headview =2131297024;
    public final static int help_editttttt =2131297025;
    public final static int helper_bg_btn =2131297026;
    public final static int helper_btn =2131297027;
    public final static int helper_code =2131297028;
    public final static int helper_dec =2131297029;
    public final static int helper_detail_btn =2131297030;
    public final static int helper_lin =2131297031;
    public final static int helper_num =2131297032;
    public final static int helper_phone =2131297033;
    public final static int hideable =2131297034;
    public final static int history_view =2131297035;
    public final static int home =2131297036;
    public final static int homeAsUp =2131297037;
    /**
     * home_check_tab1 through home_check_tab4 take 2131297038 to 2131297041, and
     * home_check_tabCenter follows at 2131297042 because digits sort before uppercase letters.
     * home_img_tab and home_text_tab repeat the same pattern further down.
     */
    public final static int home_check_tab1 =2131297038;
    public final static int home_check_tab2 =2131297039;
    public final static int home_check_tab3 =2131297040;
    public final static int home_check_tab4 =2131297041;
    public final static int home_check_tabCenter =2131297042;
    public final static int home_complete_number =2131297043;
    public final static int home_feature_recy =2131297044;
    public final static int home_fragment =2131297045;
    public final static int home_guide =2131297046;
    public final static int home_img_neartalent =2131297047;
    public final static int home_img_release =2131297048;
    public final static int home_img_tab1 =2131297049;
    public final static int home_img_tab2 =2131297050;
    public final static int home_img_tab3 =2131297051;
    public final static int home_img_tab4 =2131297052;
    public final static int home_img_talent =2131297053;
    public final static int home_ok =2131297054;
    public final static int home_talent_number =2131297055;
    public final static int home_task_cash =2131297056;
    public final static int home_task_number =2131297057;
    public final static int home_text_tab1 =2131297058;
    public final static int home_text_tab2 =2131297059;
    public final static int home_text_tab3 =2131297060;
    public final static int home_text_tab4 =2131297061;
    public final static int home_text_tabCenter =2131297062;
    public final static int home_v =2131297063;
    public final static int honesty_img =2131297064;
    public final static int honorRequest =2131297065;
    public final static int hot_classify_gridview =2131297066;
    public final static int hot_classify_more_tv =2131297067;
    public final static int hot_view =2131297068;
    public final static int hour =2131297069;
    public final static int hp =2131297070;
    public final static int hsv_activity_icon =2131297071;
    public final static int ib_back =2131297072;
    public final static int ib_back_msg_site =2131297073;
    public final static int ib_clear_pwd_new =2131297074;
    public final static int ib_clear_pwd_old =2131297075;
    public final static int ib_delete_msg_site =2131297076;
    public final static int ib_show =2131297077;
    public final static int ib_show_pay =2131297078;
    public final static int icon =2131297079;
    public final static int icon_group =2131297080;
    public final static int icon_msg_site_send =2131297081;
    public final static int id_stickynavlayout_bottomview =2131297082;
    public final static int id_stickynavlayout_indicator =2131297083;
    public final static int id_stickynavlayout_innerscrollview =2131297084;
    public final static int id_stickynavlayout_topview =2131297085;
    public final static int id_stickynavlayout_viewpager =2131297086;
    public final static int idcard_edit =2131297087;
    public final static int idcard_valid_end =2131297088;
    public final static int idcard_valid_long =2131297089;
    public final static int ifRoom =2131297090;
    public final static int ignore =2131297091;
    public final static int ignoreRequest =2131297092;
    public final static int im =2131297093;
    public final static int image =2131297094;
    /**
     * imageView and imageView3 (2131297095 and 2131297096) precede the image_ names, while
     * imageviewlist (2131297115) comes after all of them. Uppercase 'V' sorts below the
     * underscore, and lowercase 'v' sorts above it.
     */
    public final static int imageView =2131297095;
    public final static int imageView3 =2131297096;
    public final static int image_empty =2131297097;
    public final static int image_first =2131297098;
    public final static int image_forth =2131297099;
    public final static int image_gridview =2131297100;
    public final static int image_guid =2131297101;
    public final static int image_head =2131297102;
    public final static int image_icon_after =2131297103;
    public final static int image_icon_complete =2131297104;
    public final static int image_icon_origin =2131297105;
    public final static int image_indus_logo =2131297106;
    public final static int image_item1 =2131297107;
    public final static int image_item2 =2131297108;
    public final static int image_item3 =2131297109;
    public final static int image_iv =2131297110;
    public final static int image_list_h_show =2131297111;
    public final static int image_qrcode =2131297112;
    public final static int image_second =2131297113;
    public final static int image_third =2131297114;
    public final static int imageviewlist =2131297115;
    public final static int img =2131297116;
    /**
     * After img (2131297116) come img1, imgRichpushBtnBack and imgView, then the img_ names, then
     * imgmp3 at 2131297137. The character that follows img is compared as digit, then uppercase,
     * then underscore, then lowercase.
     */
    public final static int img1 =2131297117;
    public final static int imgRichpushBtnBack =2131297118;
    public final static int imgView =2131297119;
    public final static int img_ad =2131297120;
    public final static int img_area =2131297121;
    public final static int img_cai =2131297122;
    public final static int img_five =2131297123;
    public final static int img_four =2131297124;
    public final static int img_head1 =2131297125;
    public final static int img_head2 =2131297126;
    public final static int img_lin =2131297127;
    public final static int img_list_report =2131297128;
    public final static int img_loadmoer =2131297129;
    public final static int img_loca =2131297130;
    public final static int img_new =2131297131;
    public final static int img_one =2131297132;
    public final static int img_six =2131297133;
    public final static int img_three =2131297134;
    public final static int img_two =2131297135;
    public final static int img_zan =2131297136;
    public final static int imgmp3 =2131297137;
    public final static int immersion_fits_layout_overlap =2131297138;
    public final static int immersion_navigation_bar_view =2131297139;
    public final static int immersion_status_bar_view =2131297140;
    public final static int include_status =2131297141;
    public final static int include_type =2131297142;
    public final static int indicator =2131297143;
    public final static int info =2131297144;
    /**
     * inputView (2131297145) precedes the seven input_panel_ names, which run from 2131297146 to
     * 2131297152, because 'V' sorts below the underscore.
     */
    public final static int inputView =2131297145;
    public final static int input_panel_add_btn =2131297146;
    public final static int input_panel_add_or_send =2131297147;
    public final static int input_panel_cancel_btn =2131297148;
    public final static int input_panel_emoji_btn =2131297149;
    public final static int input_panel_img_btn =2131297150;
    public final static int input_panel_send_btn =2131297151;
    public final static int input_panel_voice_toggle =2131297152;
    public final static int integrity =2131297153;
    public final static int introduction =2131297154;
    public final static int invisible =2131297155;
    public final static int invite_iv =2131297156;
    public final static int invite_tip1 =2131297157;
    public final static int invite_tip2 =2131297158;
    public final static int italic =2131297159;
    public final static int item_btn =2131297160;
    public final static int item_data =2131297161;
    public final static int item_div =2131297162;
    public final static int item_img =2131297163;
    public final static int item_img_select =2131297164;
    public final static int item_name =2131297165;
    public final static int item_send_fail =2131297166;
    public final static int item_time =2131297167;
    public final static int item_time_show =2131297168;
    public final static int item_touch_helper_previous_elevation =2131297169;
    /**
     * The twelve names that continue from iv with an uppercase letter, ivArrow through
     * ivWitkeyLocaleForward (2131297170 to 2131297181), all precede the iv_ names, which begin
     * with iv_add_img at 2131297182.
     */
    public final static int ivArrow =2131297170;
    public final static int ivExpandPriceDetail =2131297171;
    public final static int ivPicture =2131297172;
    public final static int ivPieceworkDays =2131297173;
    public final static int ivPopupPublishClose =2131297174;
    public final static int ivRule =2131297175;
    public final static int ivTaskTypeBid =2131297176;
    public final static int ivTaskTypePiecework =2131297177;
    public final static int ivTaskTypeReward =2131297178;
    public final static int ivWitkeyLevelDelete =2131297179;
    public final static int ivWitkeyLocaleDelete =2131297180;
    public final static int ivWitkeyLocaleForward =2131297181;
    public final static int iv_add_img =2131297182;
    public final static int iv_akey_login_check =2131297183;
    public final static int iv_anim =2131297184;
    public final static int iv_back =2131297185;
    /**
     * Last and largest value: 2131297186, which is 2131296718 + 468. So the 469 constants from cp
     * onward use every integer in that range exactly once, and no two names share a value. The
     * largest value stays far below Integer.MAX_VALUE (2147483647), so every value here fits in an
     * int without overflow.
     */
    public final static int iv_ban_num =2131297186;
}
