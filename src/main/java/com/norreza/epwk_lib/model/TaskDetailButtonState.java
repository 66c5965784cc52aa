/*
 * Holds string constants for button states: a default state, a disabled state, and several action
 * states. Code compares a state against these exact strings, so changing a value changes what
 * matches.
 */
package com.norreza.epwk_lib.model;

public final class TaskDetailButtonState {
	/**
	 * The constructor is private, so this is the only instance that can exist.
	 */
	public static final TaskDetailButtonState INSTANCE = new TaskDetailButtonState();

	//默认
	public static final String BUTTON_STATE_DEFAUTL  = "DEFAULT";
	//禁用
	public static final String BUTTON_STATE_DISABLED = "DISABLED";

	/*******带选稿的任务还需要加的按钮begin*******/
	//选稿按钮
	public static final String BUTTON_STATE_PIECE_CHOOSE_WORK = "PIECE_CHOOSE_WORK";
	//付款按钮
	public static final String BUTTON_STATE_PAY_ITEMS = "PAY_ITEMS";
	//放弃雇佣按钮
	public static final String BUTTON_STATE_GIVE_UP_HIRE = "GIVE_UP_HIRE";
	//验收宝贝按钮
	public static final String BUTTON_STATE_CHECK_PAY = "CHECK_PAY";
	/*******带选稿的任务还需要加的按钮end*******/

	//资金托管按钮
	public static final String BUTTON_STATE_HOSTING_BOUNTY = "HOSTING_BOUNTY";
	//验收工作按钮
	public static final String BUTTON_STATE_FINISH_WORK = "FINISH_WORK";
	//评价威客按钮
	public static final String BUTTON_STATE_COMMENT_WITKEY = "COMMENT_WITKEY";

	private TaskDetailButtonState() {

	}
}
