/*
 * Builds a filter popup whose inflated layout holds six alternative panels, shows one of them per
 * call to showAsDropDown(anchor, type, needStart), and reports each pick to an
 * OnTalentChooseListener. The constructor inflates the layout, collects views in initView, parses
 * the JSON category text in initData, then attaches listeners in initViewData. initData labels
 * radio buttons that initView collected, so that order matters. Category picks flow from the
 * RadioGroup through desMenu into MenuExpandableAdapter, or through setThreeData into
 * ThreeAdapter; fixed option buttons go through onClick, and the checkbox panel goes through
 * SubmitClickListener. Every path that reports a pick also dismisses the window, and its dismiss
 * listener unregisters from GpsManager, whose fixes supply the coordinates for the distance
 * option.
 */
package com.norreza.epwk_lib.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.location.GpsInfoListener;
import com.norreza.epwk_lib.location.GpsManager;
import com.norreza.employer.android.model.IndusData;
import com.norreza.epwk_lib.model.IndusDataHelper;
import com.norreza.epwk_lib.model.TaskMenu;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the fixed option buttons and background views, its own GPS
 * observer, and the listener of the top-level category RadioGroup.
 */
public class TalentChoosePopupWindow implements View.OnClickListener, GpsInfoListener, RadioGroup.OnCheckedChangeListener {

	private String choice_money = "";
	private String choice_taskType = "";

	private View view;
	private View chooseView1;
	private View chooseView2;
	private View chooseView3;
	private View chooseView4;
	private View chooseViewNew;

	private RadioGroup group1_1;

	private ListView listView1;
	private ExpandableListView listView;
	private RadioButton radio_2_1;
	private RadioButton radio_2_2;
	private RadioButton radio_2_3;
	private RadioButton radio_2_4;
	private RadioButton radio_3_1;
	private RadioButton radio_3_2;
	private RadioButton radio_3_3;
	private RadioButton radio_3_4;
	private RadioButton radio_4_1;
	private RadioButton radio_4_2;
	private RadioButton radio_4_3;
	private RadioButton radio_4_4;
	private RadioButton radio_4_5;
	private RadioButton radio_4_6;
	private RadioButton radio_4_7;
	private RadioButton radio_4_8;


	/**
	 * Created by PopupWindowUtil in the constructor and set non-focusable and not
	 * outside-touchable, so outside touches don't close it; the background views wired in
	 * initViewData close it through onClick.
	 */
	private PopupWindow window;
	private LayoutInflater inflater;
	private Activity context;
	/**
	 * Receives every reported choice and the dismiss event; set through setOnTalentChooseListener.
	 */
	private OnTalentChooseListener listener;


	private ThreeAdapter adapter;

	/**
	 * The eight top-level category buttons in layout order; button i is labelled with the i-th
	 * parsed group, and the same index keys jsonMapFirst.
	 */
	private ArrayList<RadioButton> radioButtonList;

	/**
	 * Third-level list picked by setThreeData; ThreeAdapter copies its element references, so
	 * selection flags set through either list show in both.
	 */
	private List<IndusData.Two.Three> mThreeList;

	private View chooseView6;


	/**
	 * onFirstChoose carries category picks, onSecondChoose, onThreeChoose and onFourChoose carry a
	 * fixed option panel's label and status code, and onNewChoose carries the checkbox panel's
	 * comma-joined codes.
	 */
	public interface OnTalentChooseListener {

		void onNewChoose(String taskType, String honestytask, String vip, String city);
		void onFirstChoose(String title, String indusId);

		void onSecondChoose(String title, String status);

		void onThreeChoose(String title, String status);

		void onFourChoose(String title, String status);

		void onDismiss();
	}

	private MenuExpandableAdapter adapterFiratAll;


	/**
	 * Category tree for the expandable list; initData fills it with the full three-level tree,
	 * then desMenu replaces its contents with one group's second and third levels.
	 */
	private ArrayList<TaskMenu> taskMenus;

	/**
	 * Top-level group id mapped to the JSON text of that group's "class" array, built in initData
	 * and read by desMenu.
	 */
	private HashMap<String,String> jsonMap;

	/**
	 * Rebuilds the expandable list for one top-level group from its stored JSON text. The open
	 * group is collapsed first because nowExpandGroupPosition refers to rows of the old list. Each
	 * array element becomes a group and its "data" entries become children; element 0 takes its id
	 * from "g_id", the others from "indus_id". If parsing throws, the trace is printed and
	 * setMenus is not reached, so the adapter keeps its previous rows.
	 */
	private void desMenu(String indusId) {
		// Stored first so the child selection keys built in getChildView start with this group's
		// id.
		fistIndex = indusId;
		taskMenus.clear();

		if (nowExpandGroupPosition >= 0) {
			listView.collapseGroup(nowExpandGroupPosition);
			nowExpandGroupPosition = -1;
		}
		if (jsonMap.containsKey(indusId)) {

			try {
				JSONArray array = new JSONArray(jsonMap.get(indusId));
				int length = array.length();
				for (int i = 0;i < length;i++) {
					JSONObject object = array.getJSONObject(i);
					TaskMenu taskMenu = new TaskMenu();
					if (i == 0) {
						taskMenu.setId(object.getString("g_id"));
					}else {
						taskMenu.setId(object.getString("indus_id"));
					}
					taskMenu.setName(object.getString("indus_name"));
					JSONArray array1 = object.getJSONArray("data");
					int length1 = array1.length();
					ArrayList<TaskMenu> taskMenus1 = new ArrayList<>();
					for (int j = 0;j < length1;j++) {
						JSONObject object1 = array1.getJSONObject(j);
						TaskMenu taskMenu1 = new TaskMenu();
						taskMenu1.setId(object1.getString("indus_id"));
						taskMenu1.setName(object1.getString("indus_name"));
						taskMenus1.add(taskMenu1);
					}
					taskMenu.setLists(taskMenus1);
					taskMenus.add(taskMenu);
				}
				// setMenus copies the entries into the adapter's own list, so later clear() calls
				// on taskMenus don't change the displayed rows until setMenus runs again.
				adapterFiratAll.setMenus(taskMenus);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Every click dismisses first, so the background and bottom views, whose ids match no branch,
	 * only close the popup. Each option button reports its label and a fixed status code; the
	 * first button of each panel reports a string resource as its title and an empty code.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
		int id = v.getId();
		if (id == R.id.radio2_1) {
			if (listener != null) {
				listener.onSecondChoose(context.getString(R.string.integrity), "");
			}
		} else if (id == R.id.radio2_2) {
			if (listener != null) {
				listener.onSecondChoose(radio_2_2.getText().toString(), "1");
			}
		} else if (id == R.id.radio2_3) {
			if (listener != null) {
				listener.onSecondChoose(radio_2_3.getText().toString(), "2");
			}
		} else if (id == R.id.radio2_4) {
			if (listener != null) {
				listener.onSecondChoose(radio_2_4.getText().toString(), "3");
			}
		} else if (id == R.id.radio3_1) {
			if (listener != null) {
				listener.onThreeChoose(context.getString(R.string.talent), "");
			}
		} else if (id == R.id.radio3_2) {
			if (listener != null) {
				listener.onThreeChoose(radio_3_2.getText().toString(), "1");
			}
		} else if (id == R.id.radio3_3) {
			if (listener != null) {
				listener.onThreeChoose(radio_3_3.getText().toString(), "2");
			}
		} else if (id == R.id.radio3_4) {
			if (listener != null) {
				listener.onThreeChoose(radio_3_4.getText().toString(), "3");
			}
		} else if (id == R.id.radio4_1) {
			if (listener != null) {
				listener.onFourChoose(context.getString(R.string.order), "");
			}
		} else if (id == R.id.radio4_2) {
			if (listener != null) {
				listener.onFourChoose(radio_4_2.getText().toString(), "4");
			}
		} else if (id == R.id.radio4_3) {
			if (listener != null) {
				listener.onFourChoose(radio_4_3.getText().toString(), "5");
			}
		} else if (id == R.id.radio4_4) {
			if (listener != null) {
				listener.onFourChoose(radio_4_4.getText().toString(), "7");
			}
		} else if (id == R.id.radio4_5) {
			if (listener != null) {
				listener.onFourChoose(radio_4_5.getText().toString(), "6");
			}
		} else if (id == R.id.radio4_6) {
			if (listener != null) {
				listener.onFourChoose(radio_4_6.getText().toString(),"3");
			}
		} else if (id == R.id.radio4_7) {
			//按距离筛选
			if (listener != null) {
				// Sends "longitude,latitude" from the last GPS fix, for example "116.4,39.9";
				// before any fix both strings are empty and the value is ",".
				listener.onFourChoose(radio_4_7.getText().toString(),longitude + "," + latitude);
			}
		} else if (id == R.id.radio4_8) {
			if (listener != null) {
				listener.onFourChoose(radio_4_8.getText().toString(),"2");
			}
		}
	}


	/**
	 * Hides all panels, then shows the one for choose: 1 the third-level list, 2 to 4 the option
	 * panels, 5 the checkbox panel, 6 the category panel with the RadioGroup and expandable list.
	 * Any other value leaves every panel hidden.
	 */
	private void showChoose(int choose) {
		reSet();
		switch (choose) {
			case 1:
				chooseView1.setVisibility(View.VISIBLE);
				break;
			case 2:
				chooseView2.setVisibility(View.VISIBLE);
				break;
			case 3:
				chooseView3.setVisibility(View.VISIBLE);
				break;
			case 4:
				chooseView4.setVisibility(View.VISIBLE);
				break;
			case 5:
				chooseViewNew.setVisibility(View.VISIBLE);
				break;
			case 6:
				chooseView6.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	private void reSet() {
		chooseView1.setVisibility(View.GONE);
		chooseView2.setVisibility(View.GONE);
		chooseView3.setVisibility(View.GONE);
		chooseView4.setVisibility(View.GONE);
		chooseView6.setVisibility(View.GONE);
		chooseViewNew.setVisibility(View.GONE);
	}

	/**
	 * Radio button index mapped to top-level group id; built only when isTalent is false.
	 */
	private HashMap<Integer,String> jsonMapFirst;

	/**
	 * Parses result with IndusDataHelper. In talent mode the first top-level entry is dropped, the
	 * first second-level entry of each remaining group is dropped too, and neither category map is
	 * built. Otherwise it builds taskMenus as a tree, keeping a second-level entry only if it has
	 * third-level entries.
	 */
	private void initData(String result, boolean isTalent) {
		indusDatas = IndusDataHelper.parseIndus(result);
		if (isTalent) {
			indusDatas.remove(0);
			for (IndusData indusData : indusDatas) {
				List<IndusData.Two> twoList = indusData.getTwoList();
				twoList.remove(0);
			}
		}else {
			taskMenus = new ArrayList<>();
			for (IndusData indusData : indusDatas) {
				TaskMenu taskMenu = new TaskMenu();
				taskMenu.setName(indusData.getG_name());
				taskMenu.setId(indusData.getG_id());
				ArrayList<TaskMenu> twoMenus = new ArrayList<>();
				List<IndusData.Two> twoList = indusData.getTwoList();
				if (twoList != null && twoList.size() > 0) {
					for (IndusData.Two two : twoList) {
						TaskMenu twomenu = new TaskMenu();
						twomenu.setName(two.getIndus_name());
						twomenu.setId(two.getIndus_id());
						ArrayList<TaskMenu> threeMenus = new ArrayList<>();
						List<IndusData.Two.Three> threeList = two.getThreeList();
						if (threeList != null && threeList.size() > 0) {
							for (IndusData.Two.Three three : threeList) {
								TaskMenu threemenu = new TaskMenu();
								threemenu.setName(three.getIndus_name());
								threemenu.setId(three.getIndus_id());
								threeMenus.add(threemenu);
							}
							twomenu.setLists(threeMenus);
							twoMenus.add(twomenu);
						}
					}
					taskMenu.setLists(twoMenus);
				}
				taskMenus.add(taskMenu);
			}

			// Entry i of the raw JSON array is paired with taskMenus entry i because both come
			// from the same result in the same order. Button i gets that group's name, so more
			// than eight groups would throw IndexOutOfBoundsException on radioButtonList.
			jsonMapFirst = new HashMap<>();
			jsonMap = new HashMap<>();
			for (int i = 0;i < taskMenus.size();i++) {
				TaskMenu groupMenu = taskMenus.get(i);
				radioButtonList.get(i).setText(groupMenu.getName());
				try {
					// result is parsed again on each pass; a JSONException is printed and only
					// that group's jsonMap entry is skipped, while jsonMapFirst still gets its id.
					jsonMap.put(groupMenu.getId(), new JSONArray(result).optJSONObject(i).optJSONArray("class").toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jsonMapFirst.put(i,groupMenu.getId());
			}

		}

	}

	/**
	 * Must run before initData, which writes labels into radioButtonList, and before initViewData,
	 * which uses the panels found here.
	 */
	private void initView() {
		chooseView1 = view.findViewById(R.id.lib_talent_choose1_1);
		listView1 = (ListView) view.findViewById(R.id.lib_task_choice1_expandL1);
		adapter = new ThreeAdapter();
		listView1.setAdapter(adapter);

		chooseView6 = view.findViewById(R.id.lib_talent_choose1);
		group1_1 = (RadioGroup) view.findViewById(R.id.lib_choice1_group);
		listView = (ExpandableListView) view.findViewById(R.id.lib_task_choice1_expandL);
		adapterFiratAll = new MenuExpandableAdapter();


		listView.setAdapter(adapterFiratAll);



		if (radioButtonList == null || radioButtonList.size() <= 0) {
			radioButtonList = new ArrayList<>();
			radioButtonList.clear();
		}
		radioButtonList.add((RadioButton) view.findViewById(R.id.choice1_radio1));
		radioButtonList.add((RadioButton) view.findViewById(R.id.choice1_radio2));
		radioButtonList.add((RadioButton) view.findViewById(R.id.choice1_radio3));
		radioButtonList.add((RadioButton) view.findViewById(R.id.choice1_radio4));
		radioButtonList.add((RadioButton) view.findViewById(R.id.choice1_radio5));
		radioButtonList.add((RadioButton) view.findViewById(R.id.choice1_radio6));
		radioButtonList.add((RadioButton) view.findViewById(R.id.choice1_radio7));
		radioButtonList.add((RadioButton) view.findViewById(R.id.choice1_radio8));

		chooseView2 = view.findViewById(R.id.lib_talent_choose2);
		radio_2_1 = (RadioButton) view.findViewById(R.id.radio2_1);
		radio_2_2 = (RadioButton) view.findViewById(R.id.radio2_2);
		radio_2_3 = (RadioButton) view.findViewById(R.id.radio2_3);
		radio_2_4 = (RadioButton) view.findViewById(R.id.radio2_4);

		radio_2_1.setOnClickListener(this);
		radio_2_2.setOnClickListener(this);
		radio_2_3.setOnClickListener(this);
		radio_2_4.setOnClickListener(this);

		chooseView3 = view.findViewById(R.id.lib_talent_choose3);
		radio_3_1 = (RadioButton) view.findViewById(R.id.radio3_1);
		radio_3_2 = (RadioButton) view.findViewById(R.id.radio3_2);
		radio_3_3 = (RadioButton) view.findViewById(R.id.radio3_3);
		radio_3_4 = (RadioButton) view.findViewById(R.id.radio3_4);

		radio_3_1.setOnClickListener(this);
		radio_3_2.setOnClickListener(this);
		radio_3_3.setOnClickListener(this);
		radio_3_4.setOnClickListener(this);

		chooseView4 = view.findViewById(R.id.lib_talent_choose4);
		radio_4_1 = (RadioButton) view.findViewById(R.id.radio4_1);
		radio_4_2 = (RadioButton) view.findViewById(R.id.radio4_2);
		radio_4_3 = (RadioButton) view.findViewById(R.id.radio4_3);
		radio_4_4 = (RadioButton) view.findViewById(R.id.radio4_4);
		radio_4_5 = (RadioButton) view.findViewById(R.id.radio4_5);
		radio_4_6 = (RadioButton) view.findViewById(R.id.radio4_6);
		radio_4_7 = (RadioButton) view.findViewById(R.id.radio4_7);
		radio_4_8 = (RadioButton) view.findViewById(R.id.radio4_8);


		radio_4_1.setOnClickListener(this);
		radio_4_2.setOnClickListener(this);
		radio_4_3.setOnClickListener(this);
		radio_4_4.setOnClickListener(this);
		radio_4_5.setOnClickListener(this);
		radio_4_6.setOnClickListener(this);
		radio_4_7.setOnClickListener(this);
		radio_4_8.setOnClickListener(this);


		chooseViewNew = view.findViewById(R.id.lib_talent_choose_new);
		rb_talent_all = (CheckBox) view.findViewById(R.id.radio_new_1);
		rb_talent_personal = (CheckBox) view.findViewById(R.id.radio_new_2);
		rb_talent_studio = (CheckBox) view.findViewById(R.id.radio_new_3);
		rb_talent_company = (CheckBox) view.findViewById(R.id.radio_new_4);
		rb_honesty_all = (CheckBox) view.findViewById(R.id.radio_new_down_1);
		rb_honesty_finish = (CheckBox) view.findViewById(R.id.radio_new_down_2);
		rb_honesty_sales = (CheckBox) view.findViewById(R.id.radio_new_down_3);
		rb_honesty_original = (CheckBox) view.findViewById(R.id.radio_new_down_4);

		ck_city = (CheckBox) view.findViewById(R.id.city_check);
		ck_vip = (CheckBox) view.findViewById(R.id.vip_check);
		btn_submit = (Button) view.findViewById(R.id.submit);
		// The checkboxes below share SubmitClickListener, which acts only on the submit button's
		// id, so tapping a checkbox just toggles it.
		btn_submit.setOnClickListener(new SubmitClickListener());

		rb_talent_all.setOnClickListener(new SubmitClickListener());
		rb_talent_personal.setOnClickListener(new SubmitClickListener());
		rb_talent_studio.setOnClickListener(new SubmitClickListener());
		rb_talent_company.setOnClickListener(new SubmitClickListener());
		rb_honesty_all.setOnClickListener(new SubmitClickListener());
		rb_honesty_finish.setOnClickListener(new SubmitClickListener());
		rb_honesty_sales.setOnClickListener(new SubmitClickListener());
		rb_honesty_original.setOnClickListener(new SubmitClickListener());

		// city and vip become "1" when checked and "" when unchecked; they stay null until their
		// box is first toggled, and that null is what onNewChoose then receives.
		ck_city.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				city = isChecked ? "1" : "";
			}
		});

		ck_vip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				vip = isChecked ? "1" : "";
			}
		});
	}
	private Button btn_submit;

	private CheckBox rb_talent_all;
	private CheckBox rb_talent_personal;
	private CheckBox rb_talent_studio;
	private CheckBox rb_talent_company;
	private CheckBox rb_honesty_all;
	private CheckBox rb_honesty_finish;
	private CheckBox rb_honesty_sales;
	private CheckBox rb_honesty_original;

	private CheckBox ck_city;
	private CheckBox ck_vip;

	private String honesty;
	private String talent;

	private String city;
	private String vip;


	/**
	 * Each slot of talentTypes and honestyTypes has a fixed code. The "all" slot contributes an empty code, so it
	 * adds nothing to the joined string.
	 */
	class SubmitClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Builds one code per checked box, joins each array with getCheckedString, reports,
			// then dismisses. Example: rb_talent_personal and rb_talent_company checked and only
			// rb_honesty_finish checked give talent "1,3" and honesty "1".
			if (v.getId() == R.id.submit) {
				String[] talentTypes = new String[] { "", "", "", "" };
				String[] honestyTypes = new String[] { "", "", "", "" };
				if (rb_talent_all.isChecked()) {
					talentTypes[0] = "";
				}
				if (rb_talent_personal.isChecked()) {
					talentTypes[1] = "1";
				}
				if (rb_talent_studio.isChecked()) {
					talentTypes[2] = "2";
				}
				if (rb_talent_company.isChecked()) {
					talentTypes[3] = "3";
				}

				if (rb_honesty_all.isChecked()) {
					honestyTypes[0] = "";
				}
				if (rb_honesty_finish.isChecked()) {
					honestyTypes[1] = "1";
				}
				if (rb_honesty_sales.isChecked()) {
					honestyTypes[2] = "2";
				}
				if (rb_honesty_original.isChecked()) {
					honestyTypes[3] = "3";
				}

				listener.onNewChoose(getCheckedString(talentTypes), getCheckedString(honestyTypes), vip, city);
				dismiss();
			}

		}
	}

	/**
	 * Joins the non-empty codes with commas in array order, skipping empty ones so no leading or
	 * doubled commas appear: {"", "1", "", "3"} gives "1,3", and all empty gives "".
	 */
	private String getCheckedString(String[] codes) {
		String str = "";
		for (int i = 0; i < codes.length; i++) {
			if (!codes[i].equals("")) {
				if (str.length() == 0) {
					str = codes[i];
				} else {
					str += ("," + codes[i]);
				}
			}
		}
		return str;
	}

	/**
	 * Defaults to talent mode.
	 */
	public TalentChoosePopupWindow(Activity context, String resutlt) {
		this(context,resutlt,true);
	}

	/**
	 * initView finds the views, initData fills labels and maps, and initViewData attaches
	 * listeners; each step needs the one before it.
	 */
	public TalentChoosePopupWindow(Activity context, String resutlt, boolean isTalent) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_lib_talent_choose, null);
		window = PopupWindowUtil.getPopupWindow(context, view);
		window.setFocusable(false);
		window.setOutsideTouchable(false);
		initView();
		initData(resutlt, isTalent);
		initViewData();
	}

	private void initViewData() {


		listView.setAdapter(adapterFiratAll);
		group1_1.setOnCheckedChangeListener(this);

		// The bottom and background views report nothing; onClick only dismisses for them.
		chooseView1.findViewById(R.id.lib_task_choice_bottom)
				.setOnClickListener(this);
		chooseView2.findViewById(R.id.lib_talent_choose_bottom)
				.setOnClickListener(this);
		chooseView3.findViewById(R.id.lib_talent_choose_bottom)
				.setOnClickListener(this);
		chooseView4.findViewById(R.id.lib_talent_choose_bottom)
				.setOnClickListener(this);

		view.findViewById(R.id.task_choice1_bg).setOnClickListener(this);
		view.findViewById(R.id.task_choice1_1_bg).setOnClickListener(this);
		view.findViewById(R.id.talent_choose2_bg).setOnClickListener(this);
		view.findViewById(R.id.talent_choose3_bg).setOnClickListener(this);
		view.findViewById(R.id.talent_choose4_bg).setOnClickListener(this);
		view.findViewById(R.id.talent_choose_new_bg).setOnClickListener(this);

		// Fires for every dismissal, including the ones that onClick and the adapters trigger. The
		// popup leaves GpsManager until showAsDropDown registers it again.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				GpsManager.getInstance(context).removeObserver(TalentChoosePopupWindow.this);
				if (listener != null) {
					listener.onDismiss();
				}
			}
		});
	}

	private void showAsDropDown(View anchor, int xoff, int yoff) {
		window.showAsDropDown(view, xoff, yoff);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		window.showAsDropDown(anchor, xoff, yoff, gravity);
	}

	private void showAtLocation(View parent, int gravity, int x, int y) {
		window.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * The isShowing check makes a second call do nothing, and any exception from the window is
	 * printed rather than thrown. A real dismissal triggers the listener set in initViewData.
	 */
	public void dismiss() {
		try {
			if (window != null && window.isShowing()) {
				window.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean isShowing() {
		return window.isShowing();
	}

	/**
	 * Name and id of the top-level group last picked on the RadioGroup; childless rows in
	 * MenuExpandableAdapter report these instead of their own id.
	 */
	String curGroupName ;
	String curGroupId = "-1";


	/**
	 * The first button stands for all categories: it closes the popup, empties the list, resets
	 * fistIndex to "0" and reports a fixed title with an empty id. Buttons 2 to 8 rebuild the list
	 * for group index 1 to 7 and keep the popup open; nothing is reported until a row is tapped.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.choice1_radio1) {
			dismiss();
			taskMenus.clear();
			// Clearing taskMenus alone would not change the rows; setMenus pushes the empty list
			// to the adapter.
			adapterFiratAll.setMenus(taskMenus);
			fistIndex = "0";
			if (listener != null) {
				listener.onFirstChoose("所有分类", "");
			}
		} else if (checkedId == R.id.choice1_radio2) {
			curGroupName = radioButtonList.get(1).getText().toString();
			curGroupId = jsonMapFirst.get(1);
			desMenu(jsonMapFirst.get(1));
		} else if (checkedId == R.id.choice1_radio3) {
			curGroupName = radioButtonList.get(2).getText().toString();
			curGroupId = jsonMapFirst.get(2);
			desMenu(jsonMapFirst.get(2));
		} else if (checkedId == R.id.choice1_radio4) {
			curGroupName = radioButtonList.get(3).getText().toString();
			curGroupId = jsonMapFirst.get(3);
			desMenu(jsonMapFirst.get(3));
		} else if (checkedId == R.id.choice1_radio5) {
			curGroupName = radioButtonList.get(4).getText().toString();
			curGroupId = jsonMapFirst.get(4);
			desMenu(jsonMapFirst.get(4));
		}  else if (checkedId == R.id.choice1_radio6) {
			curGroupName = radioButtonList.get(5).getText().toString();
			curGroupId = jsonMapFirst.get(5);
			desMenu(jsonMapFirst.get(5));
		} else if (checkedId == R.id.choice1_radio7) {
			curGroupName = radioButtonList.get(6).getText().toString();
			curGroupId = jsonMapFirst.get(6);
			desMenu(jsonMapFirst.get(6));
		} else if (checkedId == R.id.choice1_radio8) {
			curGroupName = radioButtonList.get(7).getText().toString();
			curGroupId = jsonMapFirst.get(7);
			desMenu(jsonMapFirst.get(7));
		}
	}

	/**
	 * Shows the taskMenus groups with their children. getGroup and getChild return null and every
	 * id is 0, so this adapter's own views read rows from menus by position.
	 */
	class MenuExpandableAdapter extends BaseExpandableListAdapter{

		private ArrayList<TaskMenu> menus;
		/**
		 * Key of the last tapped child as built in getChildView, or null after a childless group
		 * is tapped; it decides which row gets the highlight color.
		 */
		private String selectedKey;

		public MenuExpandableAdapter(){
			menus = new ArrayList<>();
		}


		public void addMenus(ArrayList<TaskMenu> lists){
			this.menus.addAll(lists);
			notifyDataSetChanged();
		}
		public void setMenus(ArrayList<TaskMenu> lists){
			menus.clear();
			addMenus(lists);
		}

		@Override
		public int getGroupCount() {
			return menus.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Assumes getLists() is non-null; desMenu sets a list, possibly empty, on every group
			// it builds.
			return menus.get(groupPosition).getLists().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupHolder groupHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.task_choicefist_item_group, null);
				groupHolder = new GroupHolder(convertView);
			}else {
				groupHolder = (GroupHolder) convertView.getTag();
			}

			// Visibility and color are reset first because a recycled view keeps the previous
			// row's state.
			final TaskMenu taskMenu = menus.get(groupPosition);
			groupHolder.checkBox.setVisibility(View.VISIBLE);
			groupHolder.textButton.setTextColor(0xff7f7f7f);

			// A group without children acts as a leaf: its expand checkbox is hidden, and it is
			// highlighted when its id equals selectedGroupId and no child is selected.
			if ((taskMenu.getLists() == null) || (taskMenu.getLists().size() <= 0)) {
				groupHolder.checkBox.setVisibility(View.INVISIBLE);
				if (selectedGroupId.equals(taskMenu.getId()) && selectedKey == null) {
					groupHolder.textButton.setTextColor(0xfff74d4d);
				}
			}
			groupHolder.textButton.setText(taskMenu.getName());
			groupHolder.textButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A leaf tap reports the current top-level group rather than the row's own id
					// and records that id in selectedGroupId.
					if ((taskMenu.getLists() == null) || (taskMenu.getLists().size() <= 0)) {
						selectedKey = null;
						if (listener != null) {
							selectedGroupId = curGroupId;
							listener.onFirstChoose(curGroupName, curGroupId);
						}
						dismiss();
						return;
					}
					// Only one group stays expanded: tapping the open group closes it, and tapping
					// another closes the open one first. nowExpandGroupPosition is -1 when none is
					// open.
					if (nowExpandGroupPosition == groupPosition){
						nowExpandGroupPosition = -1;
						listView.collapseGroup(groupPosition);
					}else {
						listView.collapseGroup(nowExpandGroupPosition);
						listView.expandGroup(groupPosition);
						listView.setSelectedGroup(groupPosition);
						nowExpandGroupPosition = groupPosition;
					}
				}
			});

			CheckBox checkBox = groupHolder.checkBox;
			// The checkbox mirrors the expanded state.
			if (isExpanded) {
				checkBox.setChecked(true);
			}else {
				checkBox.setChecked(false);
			}
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder childHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.task_choicefist_item_child, null);
				childHolder = new ChildHolder(convertView);
			}else {
				childHolder = (ChildHolder) convertView.getTag();
			}
			final TaskMenu menu = menus.get(groupPosition).getLists().get(childPosition);
			// String concatenation, not addition: fistIndex "12", group 1, child 0 give "1210".
			// The fistIndex prefix keeps keys of different top-level groups apart.
			final String key = fistIndex + groupPosition + childPosition;
			// Reset before the match test because a recycled view may still show the highlight.
			childHolder.textButton.setTextColor(0xff7f7f7f);
			if (key.equals(selectedKey)) {
				childHolder.textButton.setTextColor(0xfff74d4d);
			}
			childHolder.textButton.setText(menu.getName());
			childHolder.textButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					selectedKey = key;
					((TextView) v).setTextColor(0xff7f7f7f);
					TaskMenu menuC;
					// Child 0 reports its parent group's name with its own id; other children
					// report their own name and id.
					if (childPosition == 0) {
						menuC = menus.get(groupPosition);
					}else {
						menuC = menu;
					}
					String name = menuC.getName();

					if (listener != null) {
						listener.onFirstChoose(name,menu.getId());
					}
				}
			});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class GroupHolder{

			private Button textButton;
			private CheckBox checkBox;

			public GroupHolder(View view){
				textButton = (Button) view.findViewById(R.id.choice1_item_group_textV);
				checkBox = (CheckBox) view.findViewById(R.id.choice1_item_group_check);
				view.setTag(this);
			}
		}

		class ChildHolder{
			private Button textButton;
			public ChildHolder(View view){
				textButton = (Button) view.findViewById(R.id.choice1_item_group_textV);
				view.setTag(this);
			}
		}
	}

	/**
	 * Empty until the first GPS fix; kept as strings for the distance option in onClick.
	 */
	private String latitude = "";
	private String longitude = "";

	@Override
	public void onPositionChanged(BDLocation location) {
		if (null == location) {
			return;
		}
		GpsManager.getInstance(context).stop();
		latitude = String.valueOf(location.getLatitude());
		longitude = String.valueOf(location.getLongitude());
	}

	public void setOnTalentChooseListener(OnTalentChooseListener listener) {
		this.listener = listener;
	}


	private int isService = 0;

	/**
	 * Call after construction, since the buttons are found in initView; relabels the second
	 * panel's second and third options and hides its fourth.
	 */
	public void setServiceData(Context mContext) {
		isService = 1;
		radio_2_2.setText(mContext.getString(R.string.integrity_p));
		radio_2_3.setText(mContext.getString(R.string.city_p));
		radio_2_4.setVisibility(View.GONE);
	}
	private List<IndusData> indusDatas;

	/**
	 * Closes the popup and reports str as the status through onThreeChoose with an empty title.
	 */
	private void taskOtherChange(String str) {
		dismiss();
		if (listener != null) {
			listener.onThreeChoose("",str);
		}
	}

	/**
	 * Position of the one expanded group in the expandable list, or -1 when none is open.
	 */
	private int nowExpandGroupPosition = -1;

	/**
	 * Id of the top-level group whose rows are shown, or "0" after the all-categories button;
	 * prefix of the child selection keys.
	 */
	private String fistIndex = "0";

	private int defaultCh1 = -1;
	private int defaultCh2 = -1;

	/**
	 * Top-level id recorded when a childless group is tapped; "-1" until then.
	 */
	private String selectedGroupId = "-1";

	/**
	 * Registers for GPS updates before showing, and the dismiss listener removes that
	 * registration; needStart also starts location requests. The panel switches even when the
	 * window is already open, but the height is set and the window shown only when it is closed.
	 */
	public void showAsDropDown(View anchor, int type, boolean needStart) {
		GpsManager.getInstance(context).addObserver(this);
		if (needStart) {
			GpsManager.getInstance(context).start();
		}
		showChoose(type);
		if (!window.isShowing()) {
			// on API 24+ limit the height to the space between the anchor and the navigation bar
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Rect rect = new Rect();
				anchor.getGlobalVisibleRect(rect);
				// Example: DeviceUtil returning 1800 with the anchor's bottom at 300 gives a
				// height of 1500.
				int h = DeviceUtil.getRealWindowHeightSubtractNavigationBar(anchor.getContext()) - rect.bottom;
				window.setHeight(h);
			}
			window.showAsDropDown(anchor);
		}
	}

	/**
	 * Indices refer to indusDatas after initData's removals in talent mode. Marks the first
	 * third-level entry as selected and hands the list to ThreeAdapter; a bad index or an empty
	 * list is caught and printed before setData, so the adapter keeps its previous rows.
	 */
	public void setThreeData(int twoPosition, int threePosition) {
		try {
			List<IndusData.Two> twoList = indusDatas.get(twoPosition).getTwoList();
			mThreeList = twoList.get(threePosition).getThreeList();
			for (IndusData.Two.Three three : mThreeList) three.setIsSelect(0);
			mThreeList.get(0).setIsSelect(1);
			adapter.setData(mThreeList);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Single-choice list over third-level entries; the checked state lives in each entry's
	 * isSelect flag, not in the row views.
	 */
	class ThreeAdapter extends BaseAdapter{
		List<IndusData.Two.Three> items = new ArrayList<IndusData.Two.Three>();
		public ThreeAdapter() {
		}

		/**
		 * Clears every flag and then sets one, so at most one entry is marked.
		 */
		private void selectItem(int position) {
			for(IndusData.Two.Three b:items)
				b.setIsSelect(0);
			items.get(position).setIsSelect(1);
			notifyDataSetChanged();
		}
		/**
		 * Copies element references, so flags changed through this adapter show in the caller's
		 * list.
		 */
		public void setData(List<IndusData.Two.Three> data) {
			items.clear();
			items.addAll(data);
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public IndusData.Two.Three getItem(int position) {
			return items.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ItemHolder h;
			if(convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_listview_single_choice, null);
				h = new ItemHolder(convertView);
			}else {
				h = (ItemHolder) convertView.getTag();
			}
			final IndusData.Two.Three item = getItem(position);
			h.checkBox.setText(item.getIndus_name());
			// Checked state is applied on every bind because recycled rows keep the old one.
			h.checkBox.setChecked(item.getIsSelect()==1);
			h.clickView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row is marked even without a listener; the report and the dismissal
					// happen only when a listener is set.
					selectItem(position);
					if (listener != null) {
						listener.onFirstChoose(item.getIndus_name(), item.getIndus_id());
						dismiss();
					}
				}
			});
			return convertView;
		}
		class ItemHolder{
			public CheckBox checkBox;
			public View clickView;

			public ItemHolder(View v) {
				v.setTag(this);
				checkBox = (CheckBox) v.findViewById(R.id.check_item);
				clickView = v.findViewById(R.id.view_btn);
			}
		}
	}
}
