package com.norreza.employer.android.myapplication;

import com.norreza.employer.android.chat.ChatManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;

/**
 * 雇主端的Application，公共的请求方法和初始化在BaseApplication中
 */
public class WkApplication extends BaseApplication {

	/**
	 * 从外部链接打开时要切换到的首页Tab，-1表示不切换
	 */
	public static int sLinkTab = -1;
	/**
	 * 切换Tab后要打开的页面类型（1店铺、2服务、3支付订单...），-1表示不打开
	 */
	public static int sLinkTargetType = -1;
	/**
	 * 要打开的页面的编号，-1表示没有
	 */
	public static int sLinkTargetId = -1;

	/**
	 * 回到首页时要显示的Tab和其中的子页面
	 */
	public static int homeTab = -1;
	public static int homeSubTab = -1;

	@Override
	public void onCreate() {
		super.onCreate();
		//初始化融云会话
		ChatManager.init(this);
	}
}
