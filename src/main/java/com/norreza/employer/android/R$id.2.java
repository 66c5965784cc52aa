/*
 * Holds a flat table of named int constants and nothing else: there are no methods, no instance
 * state and no logic, so other code reads a value by its qualified name and passes or compares it
 * as a plain int. The values form one gap-free run from 2131297187 to 2131297640, so 2131297640 −
 * 2131297187 + 1 = 454 fields, each with a distinct value. Values rise with the character-code
 * order of the field names, where digits, uppercase letters and the underscore sort below
 * lowercase letters and a name that is a prefix of another sorts first. Each field is a Java
 * constant variable, so code that uses one embeds its value when that code is built.
 */
package com.norreza.employer.android;

/**
 * Declared final with no explicit constructor, so it cannot be subclassed, while the implicit
 * public no-argument constructor still allows instances that carry no state because every member
 * is static. Referencing code must spell the class as R$id, because here the dollar sign is part
 * of a top-level class name rather than a nested-class separator.
 */
public final class R$id {

	/**
	 * Declared ahead of iv_bank_auth yet valued 2131297191, which puts it between iv_cate_more
	 * (2131297190) and iv_check_show_first (2131297192), matching where "iv_check" falls in name
	 * order; read top to bottom, the first values go 191, 187, 188, 189, 190, 192.
	 */
	public final static int iv_check = 2131297191;
	
	/**
	 * The next four declarations take 2131297187 through 2131297190 in steps of one; from
	 * iv_check_show_first on, every later field is exactly one above the field declared before it,
	 * up to the last.
	 */
	public final static int iv_bank_auth = 2131297187;
	public final static int iv_business_auth = 2131297188;
	public final static int iv_case = 2131297189;
	public final static int iv_cate_more = 2131297190;
	/**
	 * iv_check_show_first comes after iv_check because iv_check is a prefix of it, which is why
	 * its value sits one above iv_check's.
	 */
	public final static int iv_check_show_first = 2131297192;
	public final static int iv_check_show_second = 2131297193;
	public final static int iv_choose_msg_receive = 2131297194;
	public final static int iv_choose_msg_send = 2131297195;
	public final static int iv_city = 2131297196;
	public final static int iv_clear = 2131297197;
	public final static int iv_code = 2131297198;
	public final static int iv_delete = 2131297199;
	public final static int iv_diqu = 2131297200;
	/**
	 * iv_eck follows iv_diqu (2131297200, then 2131297201) because 'e' sorts after 'd' at the
	 * first character where they differ; names are compared by character code only.
	 */
	public final static int iv_eck = 2131297201;
	public final static int iv_email_auth = 2131297202;
	public final static int iv_example = 2131297203;
	public final static int iv_expand = 2131297204;
	public final static int iv_expired = 2131297205;
	public final static int iv_forget_show_first = 2131297206;
	public final static int iv_forget_show_second = 2131297207;
	public final static int iv_four = 2131297208;
	public final static int iv_guide = 2131297209;
	public final static int iv_head = 2131297210;
	public final static int iv_header_arrow = 2131297211;
	public final static int iv_header_close = 2131297212;
	public final static int iv_honesty_img = 2131297213;
	public final static int iv_icon_msg_activity = 2131297214;
	public final static int iv_icon_msg_receive = 2131297215;
	public final static int iv_icon_msg_site = 2131297216;
	public final static int iv_icon_msg_system = 2131297217;
	public final static int iv_image = 2131297218;
	public final static int iv_integrity_guard_shou = 2131297219;
	public final static int iv_integrity_guard_wan = 2131297220;
	public final static int iv_integrity_guard_yuan = 2131297221;
	public final static int iv_invite = 2131297222;
	public final static int iv_invite_arrow = 2131297223;
	public final static int iv_main_skill = 2131297224;
	public final static int iv_manu_edit = 2131297225;
	public final static int iv_msg_send_fail = 2131297226;
	public final static int iv_name = 2131297227;
	public final static int iv_net_error = 2131297228;
	public final static int iv_no_data = 2131297229;
	public final static int iv_one = 2131297230;
	public final static int iv_phone_auth = 2131297231;
	public final static int iv_play = 2131297232;
	public final static int iv_poster = 2131297233;
	public final static int iv_province = 2131297234;
	public final static int iv_qq = 2131297235;
	/**
	 * iv_qr (2131297236) follows iv_qq (2131297235) because 'r' is above 'q', and iv_qr_logo
	 * follows iv_qr because a name that extends another sorts right after it.
	 */
	public final static int iv_qr = 2131297236;
	public final static int iv_qr_logo = 2131297237;
	public final static int iv_receiver_fire = 2131297238;
	public final static int iv_right_image = 2131297239;
	public final static int iv_search_clear = 2131297240;
	public final static int iv_select = 2131297241;
	public final static int iv_select_all = 2131297242;
	public final static int iv_select_image = 2131297243;
	public final static int iv_send_fire = 2131297244;
	public final static int iv_service_home = 2131297245;
	public final static int iv_service_mobile = 2131297246;
	public final static int iv_service_text = 2131297247;
	public final static int iv_shop_level = 2131297248;
	public final static int iv_show_type = 2131297249;
	public final static int iv_status = 2131297250;
	public final static int iv_suggestion = 2131297251;
	public final static int iv_switch = 2131297252;
	public final static int iv_tab_icon = 2131297253;
	public final static int iv_tag_image = 2131297254;
	public final static int iv_three = 2131297255;
	public final static int iv_time = 2131297256;
	public final static int iv_two = 2131297257;
	public final static int iv_type = 2131297258;
	public final static int iv_up_down = 2131297259;
	public final static int iv_vip = 2131297260;
	public final static int iv_wechat = 2131297261;
	public final static int iv_weibo = 2131297262;

	/**
	 * The run continues without a gap: iv_weibo ends the group above at 2131297262 and jianimg
	 * takes 2131297263, so spacing in the source carries no meaning for the values.
	 */
	public final static int jianimg = 2131297263;
	public final static int jiaoyi = 2131297264;
	public final static int jiegao_zhouqi_tx = 2131297265;
	public final static int jijian_shuliang_ed = 2131297266;
	public final static int join_top = 2131297267;
	public final static int jointask_choice_bg = 2131297268;
	public final static int jointask_choice_bottom = 2131297269;
	public final static int jt = 2131297270;
	public final static int juli = 2131297271;

	/**
	 * Both names follow juli because 'm' is above 'l', and jumpToEnd (2131297272) precedes
	 * jumpToStart because 'E' (69) is below 'S' (83).
	 */
	public final static int jumpToEnd = 2131297272;
	public final static int jumpToStart = 2131297273;

	/**
	 * keyEdit sorts before key_clear_bt because uppercase 'E' (69) is below the underscore (95),
	 * giving 2131297274 and 2131297275.
	 */
	public final static int keyEdit = 2131297274;
	public final static int key_clear_bt = 2131297275;
	public final static int know = 2131297276;
	public final static int know_tv = 2131297277;

	/**
	 * lablesView (2131297279) follows labeled (2131297278) because the fourth characters compare
	 * 'e' below 'l', and largeLabel follows both since 'r' is above 'b' at the third character.
	 */
	public final static int labeled = 2131297278;
	public final static int lablesView = 2131297279;
	public final static int largeLabel = 2131297280;
	public final static int last_layout = 2131297281;
	public final static int last_select_day = 2131297282;
	/**
	 * last_select_day_ignore_current directly follows last_select_day (2131297282, then
	 * 2131297283) because it extends that name and no other name shares the prefix.
	 */
	public final static int last_select_day_ignore_current = 2131297283;
	public final static int late_cycle_et = 2131297284;
	public final static int late_cycle_layout = 2131297285;
	public final static int late_cycle_tip = 2131297286;
	public final static int late_days_et = 2131297287;
	public final static int late_days_layout = 2131297288;
	public final static int late_days_tip = 2131297289;
	public final static int late_type_layout = 2131297290;

	public final static int late_type_tip = 2131297291;
	public final static int late_type_tv = 2131297292;
	/**
	 * lay sorts after every late_ name because 'y' is above 't' at the third character, and layout
	 * then follows lay as its extension, taking 2131297293 and 2131297294.
	 */
	public final static int lay = 2131297293;
	public final static int layout = 2131297294;
	public final static int layout_admit = 2131297295;
	public final static int layout_auth_success = 2131297296;
	public final static int layout_btns = 2131297297;
	public final static int layout_content = 2131297298;
	public final static int layout_delivery = 2131297299;
	public final static int layout_empty = 2131297300;
	public final static int layout_find_safecode = 2131297301;
	public final static int layout_head = 2131297302;
	public final static int layout_hot_fl = 2131297303;
	public final static int layout_know = 2131297304;
	public final static int layout_lin = 2131297305;
	public final static int layout_main = 2131297306;
	public final static int layout_manyi = 2131297307;
	public final static int layout_match_result = 2131297308;
	public final static int layout_phone_acc = 2131297309;
	public final static int layout_phone_acced = 2131297310;
	public final static int layout_root_report = 2131297311;
	public final static int layout_service_list = 2131297312;
	public final static int layout_setsafecode = 2131297313;
	public final static int layout_shop_small_comment = 2131297314;
	public final static int layout_state = 2131297315;
	public final static int layout_talent_and_service = 2131297316;
	public final static int layout_top = 2131297317;
	public final static int layout_trade_msg = 2131297318;
	public final static int layout_trade_wk = 2131297319;
	public final static int layout_twobtn = 2131297320;
	public final static int layout_wk_recom = 2131297321;
	/**
	 * leadercard_valid_end (2131297322) precedes leadercard_valid_long because 'e' is below 'l';
	 * both stand after every layout_ name since "le" compares above "la".
	 */
	public final static int leadercard_valid_end = 2131297322;

	public final static int leadercard_valid_long = 2131297323;
	public final static int left = 2131297324;
	public final static int letter = 2131297325;
	/**
	 * lg_file follows letter (2131297325, then 2131297326) because 'g' is above 'e' at the second
	 * character; names cluster by spelling, not by any shared purpose.
	 */
	public final static int lg_file = 2131297326;
	public final static int lg_pic = 2131297327;
	/**
	 * lib_choice1_group precedes lib_choice1_group_1 as its prefix, and lib_choice4 (2131297333)
	 * precedes lib_choice_new_down_group (2131297334) because the digit '4' (52) is below the
	 * underscore (95).
	 */
	public final static int lib_choice1_group = 2131297328;
	public final static int lib_choice1_group_1 = 2131297329;
	public final static int lib_choice2_group1 = 2131297330;
	public final static int lib_choice2_group2 = 2131297331;
	public final static int lib_choice3_group = 2131297332;
	public final static int lib_choice4 = 2131297333;
	public final static int lib_choice_new_down_group = 2131297334;
	public final static int lib_choice_new_group = 2131297335;
	/**
	 * lib_comment_copy sorts before lib_commentdel_del because after "comment" the underscore (95)
	 * is below 'd' (100), giving 2131297336 and 2131297337.
	 */
	public final static int lib_comment_copy = 2131297336;
	public final static int lib_commentdel_del = 2131297337;
	public final static int lib_commentdel_quit = 2131297338;
	public final static int lib_contact_close = 2131297339;
	public final static int lib_contact_img = 2131297340;
	public final static int lib_contact_mail_t = 2131297341;
	public final static int lib_contact_mail_t_n = 2131297342;
	public final static int lib_contact_phone = 2131297343;
	public final static int lib_contact_phone_btn = 2131297344;
	public final static int lib_contact_phone_t_n = 2131297345;
	public final static int lib_contact_qq_t = 2131297346;
	public final static int lib_contact_qq_t_n = 2131297347;
	public final static int lib_contact_send = 2131297348;
	public final static int lib_contact_title = 2131297349;
	public final static int lib_contact_way = 2131297350;
	public final static int lib_detail_contact = 2131297351;
	public final static int lib_detail_contact_lin = 2131297352;
	public final static int lib_detail_content = 2131297353;
	public final static int lib_detail_file = 2131297354;
	public final static int lib_detail_money = 2131297355;
	public final static int lib_detail_pic = 2131297356;
	public final static int lib_detail_shopname = 2131297357;
	public final static int lib_detail_taskid = 2131297358;
	public final static int lib_detail_text_head1 = 2131297359;
	public final static int lib_detail_text_head2 = 2131297360;
	public final static int lib_detail_text_head4 = 2131297361;
	public final static int lib_detail_time = 2131297362;
	public final static int lib_detail_title = 2131297363;
	public final static int lib_detail_vis = 2131297364;
	public final static int lib_detail_yq = 2131297365;
	public final static int lib_detail_yq_type = 2131297366;
	public final static int lib_employ_content_LG = 2131297367;
	public final static int lib_employ_file_LG = 2131297368;
	public final static int lib_employ_img_LG = 2131297369;
	public final static int lib_employ_item1_content = 2131297370;
	public final static int lib_employ_item1_dq = 2131297371;
	/**
	 * lib_employ_img_LG (2131297369) comes just before lib_employ_item1_content (2131297370)
	 * because "img" and "item" differ at their second letter, 'm' below 't'.
	 */
	public final static int lib_employ_item1_img = 2131297372;
	public final static int lib_employ_item1_lin = 2131297373;
	public final static int lib_employ_item1_looked = 2131297374;
	public final static int lib_employ_item1_mony = 2131297375;
	public final static int lib_employ_item1_name = 2131297376;
	public final static int lib_employ_item1_nosee = 2131297377;
	public final static int lib_employ_item1_time = 2131297378;
	public final static int lib_employ_item1_view = 2131297379;
	public final static int lib_employ_item1_zq = 2131297380;
	public final static int lib_employ_item2_content = 2131297381;
	public final static int lib_employ_item2_img = 2131297382;
	public final static int lib_employ_item2_lin = 2131297383;
	public final static int lib_employ_item2_looked = 2131297384;
	public final static int lib_employ_item2_name = 2131297385;
	public final static int lib_employ_item2_nosee = 2131297386;
	public final static int lib_employ_item2_time = 2131297387;
	public final static int lib_employ_item2_view = 2131297388;
	/**
	 * lib_employing_bottom follows every lib_employ_item name because after "employ" the
	 * underscore (95) is below 'i' (105); its value 2131297389 is one above
	 * lib_employ_item2_view's 2131297388.
	 */
	public final static int lib_employing_bottom = 2131297389;
	public final static int lib_employing_lg = 2131297390;
	public final static int lib_gj_text = 2131297391;
	public final static int lib_refresh = 2131297392;
	public final static int lib_search_clear = 2131297393;
	public final static int lib_search_grid_d = 2131297394;
	public final static int lib_search_grid_h = 2131297395;
	public final static int lib_search_history_item_del = 2131297396;
	public final static int lib_search_history_item_text = 2131297397;
	public final static int lib_search_list = 2131297398;
	public final static int lib_search_load = 2131297399;
	public final static int lib_share_quit = 2131297400;
	public final static int lib_talent_choose_bottom = 2131297401;
	public final static int lib_task_choice1_expandL = 2131297402;
	public final static int lib_task_choice1_expandL1 = 2131297403;
	public final static int lib_task_choice2_ok = 2131297404;
	public final static int lib_task_choice4_grid1 = 2131297405;
	public final static int lib_task_choice4_grid2 = 2131297406;
	public final static int lib_task_choice_bottom = 2131297407;

	/**
	 * lin_bottom (2131297408) sorts after every lib_ name since 'n' is above 'b', and the lin_
	 * names precede line because the underscore (95) is below 'e' (101).
	 */
	public final static int lin_bottom = 2131297408;
	public final static int lin_btn = 2131297409;
	public final static int lin_city_click = 2131297410;
	public final static int lin_feature = 2131297411;
	public final static int lin_geren = 2131297412;
	public final static int lin_history_city = 2131297413;
	public final static int lin_hot_city = 2131297414;
	public final static int lin_now_city = 2131297415;
	public final static int lin_phone = 2131297416;
	public final static int lin_pic = 2131297417;
	public final static int lin_qiye = 2131297418;
	public final static int lin_service = 2131297419;
	public final static int lin_status = 2131297420;

	public final static int lin_talent = 2131297421;
	public final static int lin_top = 2131297422;
	public final static int lin_up = 2131297423;
	public final static int lin_yyzz = 2131297424;
	/**
	 * line, line1, line2 and line3 take 2131297425 through 2131297428 ahead of line_center, since
	 * a bare prefix sorts first and the digits (49 to 51) are below the underscore (95).
	 */
	public final static int line = 2131297425;
	public final static int line1 = 2131297426;
	public final static int line2 = 2131297427;
	public final static int line3 = 2131297428;

	public final static int line_center = 2131297429;
	public final static int line_head = 2131297430;

	public final static int line_left = 2131297431;
	public final static int line_lin = 2131297432;
	public final static int line_right = 2131297433;
	public final static int line_sercive = 2131297434;
	public final static int line_shop = 2131297435;
	public final static int line_status = 2131297436;
	public final static int line_v = 2131297437;
	/**
	 * linear (2131297438) comes after every line_ name because 'a' (97) is above the underscore
	 * (95), and linearLayout follows as its extension.
	 */
	public final static int linear = 2131297438;
	public final static int linearLayout = 2131297439;
	/**
	 * list, listMode and listView precede list_invite because uppercase 'M' (77) and 'V' (86) are
	 * below the underscore (95); together they take 2131297440 through 2131297443.
	 */
	public final static int list = 2131297440;
	public final static int listMode = 2131297441;
	public final static int listView = 2131297442;
	public final static int list_invite = 2131297443;
	public final static int list_item = 2131297444;
	public final static int list_match = 2131297445;
	public final static int list_recom = 2131297446;
	public final static int listv = 2131297447;
	public final static int listview = 2131297448;
	/**
	 * listview_Second (2131297449) precedes listview_first (2131297450) because uppercase 'S' (83)
	 * is below lowercase 'f' (102), so letter case alone decides the order here.
	 */
	public final static int listview_Second = 2131297449;
	public final static int listview_first = 2131297450;
	/**
	 * ll (2131297451) opens the ll names, followed by the camel-case names starting llBid, since
	 * uppercase letters (65 to 90) sort below the underscore that begins the ll_ names.
	 */
	public final static int ll = 2131297451;
	public final static int llBidAvailableTime = 2131297452;
	public final static int llBidExactlyMoney = 2131297453;
	public final static int llBidPayment = 2131297454;
	public final static int llChildContent = 2131297455;
	public final static int llContainer = 2131297456;
	public final static int llContent = 2131297457;
	public final static int llCoupon = 2131297458;
	public final static int llFirstTaskKind = 2131297459;
	public final static int llHireLayout = 2131297460;
	public final static int llIncludeTaskTypeBid = 2131297461;
	public final static int llIncludeTaskTypePieceWork = 2131297462;
	public final static int llIncludeTaskTypeReward = 2131297463;
	public final static int llIncludeWitkey = 2131297464;

	public final static int llPayLayout = 2131297465;
	public final static int llPayResultLayout = 2131297466;
	public final static int llPieceWorkPayment = 2131297467;
	public final static int llPieceworkDays = 2131297468;
	public final static int llPopupFastPublish = 2131297469;
	public final static int llPopupPublish = 2131297470;
	public final static int llRewardTaskDeadline = 2131297471;
	public final static int llRewardTaskPayment = 2131297472;
	public final static int llTaskKindParent = 2131297473;
	public final static int llTaskNextExtraService = 2131297474;
	public final static int llTaskTypeBid = 2131297475;
	public final static int llTaskTypePiece = 2131297476;
	public final static int llTaskTypeReward = 2131297477;

	public final static int llWitkeyCredit = 2131297478;
	public final static int llWitkeyLabel = 2131297479;
	public final static int llWitkeyLevel = 2131297480;
	public final static int llWitkeyLocale = 2131297481;
	/**
	 * ll_Album (2131297482) follows llWitkeyLocale because the underscore (95) is above 'W' (87),
	 * and it precedes ll_account_setting (2131297483) because 'A' (65) is below 'a' (97).
	 */
	public final static int ll_Album = 2131297482;
	public final static int ll_account_setting = 2131297483;

	public final static int ll_activity_icon = 2131297484;
	public final static int ll_ad_home = 2131297485;
	public final static int ll_address = 2131297486;
	public final static int ll_akey_to_login = 2131297487;
	public final static int ll_allview = 2131297488;
	public final static int ll_allwhite = 2131297489;
	public final static int ll_bank = 2131297490;
	public final static int ll_become = 2131297491;
	public final static int ll_bind_phone = 2131297492;
	public final static int ll_bottom = 2131297493;
	public final static int ll_business = 2131297494;
	public final static int ll_business_service = 2131297495;
	public final static int ll_button_popup = 2131297496;
	public final static int ll_case = 2131297497;
	public final static int ll_case_show = 2131297498;
	public final static int ll_case_show_more = 2131297499;
	public final static int ll_cert = 2131297500;
	public final static int ll_choose = 2131297501;
	public final static int ll_chuxu = 2131297502;
	public final static int ll_chuxu_xinyong = 2131297503;
	public final static int ll_city = 2131297504;

	public final static int ll_code = 2131297505;
	public final static int ll_collect = 2131297506;

	public final static int ll_common = 2131297507;
	public final static int ll_common_more = 2131297508;
	public final static int ll_content = 2131297509;
	public final static int ll_coupon = 2131297510;
	public final static int ll_detail = 2131297511;
	public final static int ll_detail_content = 2131297512;
	public final static int ll_expand = 2131297513;
	public final static int ll_footer_content = 2131297514;
	public final static int ll_four = 2131297515;
	public final static int ll_gray = 2131297516;

	/**
	 * ll_head1 (2131297517) falls between ll_gray and ll_header_content because, after the shared
	 * "ll_head", the digit '1' (49) is below 'e' (101).
	 */
	public final static int ll_head1 = 2131297517;
	public final static int ll_header_content = 2131297518;
	public final static int ll_img = 2131297519;
	public final static int ll_input_manu = 2131297520;
	public final static int ll_integrity_guard_not_owned = 2131297521;
	public final static int ll_integrity_guard_owned = 2131297522;
	public final static int ll_integrity_guard_shou = 2131297523;
	public final static int ll_integrity_guard_wan = 2131297524;
	public final static int ll_integrity_guard_yuan = 2131297525;
	public final static int ll_invite = 2131297526;
	public final static int ll_lable_buyer = 2131297527;
	public final static int ll_licence = 2131297528;
	public final static int ll_manuscript = 2131297529;
	public final static int ll_measure_talent1 = 2131297530;
	public final static int ll_middle_talent = 2131297531;
	public final static int ll_money_pay = 2131297532;

	/**
	 * ll_more_login still takes the next value, 2131297533, right after ll_money_pay's 2131297532,
	 * because 'n' is below 'r' at the first differing character.
	 */
	public final static int ll_more_login = 2131297533;

	public final static int ll_msg_activity = 2131297534;
	public final static int ll_msg_site = 2131297535;
	public final static int ll_msg_system = 2131297536;
	public final static int ll_one = 2131297537;
	public final static int ll_phone_login = 2131297538;
	public final static int ll_platform = 2131297539;
	public final static int ll_province = 2131297540;
	public final static int ll_qq_friend = 2131297541;
	public final static int ll_qq_zone = 2131297542;
	public final static int ll_recommend_service = 2131297543;
	public final static int ll_recommend_service_more = 2131297544;
	public final static int ll_report = 2131297545;
	public final static int ll_report_manu = 2131297546;
	public final static int ll_root = 2131297547;
	public final static int ll_rule = 2131297548;
	public final static int ll_second_btn = 2131297549;
	public final static int ll_select_all = 2131297550;
	public final static int ll_service = 2131297551;
	public final static int ll_service_shopbtn = 2131297552;
	public final static int ll_skill = 2131297553;
	public final static int ll_statistical_data = 2131297554;
	public final static int ll_status = 2131297555;
	public final static int ll_supply = 2131297556;
	public final static int ll_talent = 2131297557;
	public final static int ll_talent_linear = 2131297558;
	public final static int ll_tap = 2131297559;
	public final static int ll_task = 2131297560;
	public final static int ll_task_detail = 2131297561;
	public final static int ll_three = 2131297562;
	public final static int ll_tip = 2131297563;
	public final static int ll_two = 2131297564;
	public final static int ll_type = 2131297565;
	public final static int ll_wechat_circle = 2131297566;
	public final static int ll_wechat_friend = 2131297567;
	public final static int ll_week = 2131297568;
	public final static int ll_white = 2131297569;

	/**
	 * ll_wxhy and ll_wxpyq (2131297570, 2131297571) follow ll_white because 'x' is above 'h', and
	 * ll_xinyong ends the ll_ names at 2131297572.
	 */
	public final static int ll_wxhy = 2131297570;
	public final static int ll_wxpyq = 2131297571;
	public final static int ll_xinyong = 2131297572;

	/**
	 * The lly_ names come after every ll_ and camel-case ll name because 'y' (121) is above both
	 * the underscore and every uppercase letter, continuing the run at 2131297573.
	 */
	public final static int lly_btn_first = 2131297573;
	public final static int lly_btn_forth = 2131297574;
	public final static int lly_btn_second = 2131297575;
	public final static int lly_btn_third = 2131297576;
	public final static int lly_witkey = 2131297577;
	/**
	 * loadView (2131297578) precedes load_email because 'V' (86) is below the underscore, and both
	 * follow lly_witkey since "lo" compares above "ll".
	 */
	public final static int loadView = 2131297578;
	public final static int load_email = 2131297579;

	public final static int load_layout = 2131297580;
	public final static int load_linear = 2131297581;
	public final static int load_reload = 2131297582;
	/**
	 * loading (2131297583) is followed by loading_tv, loadingdata_lin and loadinglayout in that
	 * order, because after "loading" the underscore (95) is below 'd' (100), which is below 'l'
	 * (108).
	 */
	public final static int loading = 2131297583;
	public final static int loading_tv = 2131297584;
	public final static int loadingdata_lin = 2131297585;
	public final static int loadinglayout = 2131297586;
	public final static int loadmore = 2131297587;
	public final static int loadview = 2131297588;
	public final static int location = 2131297589;
	public final static int login_dongtai = 2131297590;
	public final static int login_name = 2131297591;
	public final static int login_one = 2131297592;
	public final static int login_putong = 2131297593;
	public final static int login_pwd = 2131297594;
	public final static int login_two = 2131297595;
	public final static int logo_civ = 2131297596;
	public final static int longImg = 2131297597;

	public final static int lv_detail_msg_site = 2131297598;
	public final static int lv_manu = 2131297599;
	public final static int lx_btn = 2131297600;

	/**
	 * m (2131297601) precedes m_list_img and m_list_text as their prefix, and main follows them
	 * because 'a' (97) is above the underscore (95).
	 */
	public final static int m = 2131297601;
	public final static int m_list_img = 2131297602;
	public final static int m_list_text = 2131297603;
	public final static int main = 2131297604;
	public final static int main_bg = 2131297605;
	public final static int mainlayout = 2131297606;

	/**
	 * The manuscript_ names run from 2131297607 to 2131297632 and the manuscriptlist names follow
	 * from 2131297633, because after the shared "manuscript" 'l' (108) is above the underscore
	 * (95).
	 */
	public final static int manuscript_btn = 2131297607;
	public final static int manuscript_c = 2131297608;
	public final static int manuscript_content1 = 2131297609;
	public final static int manuscript_content2 = 2131297610;
	/**
	 * manuscript_content_LG (2131297611) follows manuscript_content2 because the digit '2' (50) is
	 * below the underscore (95); a name that extends another, as manuscript_img_LG extends
	 * manuscript_img, likewise sits right after it.
	 */
	public final static int manuscript_content_LG = 2131297611;
	public final static int manuscript_dq = 2131297612;
	public final static int manuscript_file_LG = 2131297613;
	public final static int manuscript_gj_f = 2131297614;
	public final static int manuscript_hp = 2131297615;
	public final static int manuscript_icon = 2131297616;
	public final static int manuscript_img = 2131297617;
	public final static int manuscript_img_LG = 2131297618;
	public final static int manuscript_ly = 2131297619;
	public final static int manuscript_mony = 2131297620;
	public final static int manuscript_mp3 = 2131297621;
	public final static int manuscript_name = 2131297622;
	public final static int manuscript_next = 2131297623;
	public final static int manuscript_nosee = 2131297624;
	public final static int manuscript_num = 2131297625;
	public final static int manuscript_pin = 2131297626;
	public final static int manuscript_pj_f = 2131297627;
	public final static int manuscript_s = 2131297628;
	public final static int manuscript_time = 2131297629;
	public final static int manuscript_up = 2131297630;
	public final static int manuscript_xy = 2131297631;
	public final static int manuscript_zq = 2131297632;
	public final static int manuscriptlist = 2131297633;
	public final static int manuscriptlist_btn = 2131297634;
	public final static int manuscriptlist_item_cb = 2131297635;
	public final static int manuscriptlist_item_context = 2131297636;
	public final static int manuscriptlist_item_date = 2131297637;
	public final static int manuscriptlist_item_files = 2131297638;
	public final static int manuscriptlist_item_imgs = 2131297639;
	/**
	 * Holds the highest value, 2131297640; since every value from 2131297187 to 2131297640 is
	 * already taken, any new constant given a value inside that range would equal an existing one.
	 */
	public final static int manuscriptlist_item_shopName = 2131297640;

}
