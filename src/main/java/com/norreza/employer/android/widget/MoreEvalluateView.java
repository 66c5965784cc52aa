/*
 * Builds a vertical list of evaluation rows, one inflated row per EvalusateData entry. Each row
 * has a comment box, a radio group and three star rows. The shared callbacks find their entry
 * through the row index stored as a tag on each widget. They write the user's input back into
 * evaluateList, and getDatas returns that list. Star and radio input also set isDo on the entry.
 */
package com.norreza.employer.android.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.epwk_lib.model.EvalusateData;
import com.norreza.epwk_lib.util.PrizeUtil;
import com.norreza.epwk_lib.widget.EvaluateLinear;
import com.norreza.epwk_lib.widget.PinRankLinear;

import java.util.ArrayList;

public class MoreEvalluateView extends LinearLayout implements
		RadioGroup.OnCheckedChangeListener, EvaluateLinear.OnEvaluateClickListener {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts as an empty list, so getDatas returns an empty list, not null, before any data is
	 * set.
	 */
	private ArrayList<EvalusateData> evaluateList;
	private String taskUid = "";
	private int modelId = 0;
	private int taskStatus = 0;

	public MoreEvalluateView(Context context) {
		this(context, null);
	}

	public MoreEvalluateView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MoreEvalluateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		inflater = LayoutInflater.from(context);
		evaluateList = new ArrayList<EvalusateData>();
	}

	/**
	 * The view's tag_three holds the row index and tag_second selects the field. The values 1, 2
	 * and 3 set one_star, two_star and three_star, matching the category numbers setView passes to
	 * the three EvaluateLinear rows. Any other value only sets isDo.
	 */
	@Override
	public void OnEvaluateClickListener(View view, int num) {
		evaluateList.get((Integer) view.getTag(R.id.tag_three)).isDo = true;
		switch ((Integer) view.getTag(R.id.tag_second)) {
		case 1:
			evaluateList.get((Integer) view.getTag(R.id.tag_three)).setOne_star(
					num);
			break;
		case 2:
			evaluateList.get((Integer) view.getTag(R.id.tag_three)).setTwo_star(
					num);
			break;
		case 3:
			evaluateList.get((Integer) view.getTag(R.id.tag_three))
					.setThree_star(num);
			break;
		}
	}

	/**
	 * Clears the rows first, so repeated calls do not stack rows. A null list leaves the view
	 * empty and keeps the previous evaluateList.
	 */
	public void refreshViews(ArrayList<EvalusateData> list) {
		removeAllViews();
		if (list != null) {
			evaluateList = list;
			setView(list);
		}
	}

	/**
	 * Assigns the list before refreshViews, so a null list here sets evaluateList to null.
	 */
	public void setEvaluateData(ArrayList<EvalusateData> list, String taskUid,
								int modelId, int taskStatus) {
		this.evaluateList = list;
		this.taskUid = taskUid;
		this.modelId = modelId;
		this.taskStatus = taskStatus;
		refreshViews(list);
	}

	public ArrayList<EvalusateData> getDatas() {
		return evaluateList;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The group's tag is the row index set in setView. Good maps to "1", normal to "2" and bad
		// to "3". Any other checked id only sets isDo.
		evaluateList.get((Integer) group.getTag()).isDo = true;
		switch (checkedId) {
		case R.id.rb_evaluate_good:
			evaluateList.get((Integer) group.getTag()).setMark_status("1");
			break;
		case R.id.rb_evaluate_normal:
			evaluateList.get((Integer) group.getTag()).setMark_status("2");
			break;
		case R.id.rb_evaluate_bad:
			evaluateList.get((Integer) group.getTag()).setMark_status("3");
			break;
		}
	}

	/**
	 * Appends rows without clearing; refreshViews removes the old rows first. Each row's index i
	 * is stored on the EditText under tag_first and on the RadioGroup as its plain tag, so the
	 * listeners can find the entry.
	 */
	public void setView(ArrayList<EvalusateData> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			View view = inflater.inflate(R.layout.item_evaluate_view, null);
			TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
			EditText et_content = (EditText) view.findViewById(io.rong.imkit.R.id.content);
			et_content.setTag(R.id.tag_first,i);
			TextView txt_count = (TextView) view
					.findViewById(R.id.txt_wordcount);
			et_content.addTextChangedListener(new WordCountWatcher(et_content,
					txt_count));
			PinRankLinear pinrank_view = (PinRankLinear) view
					.findViewById(R.id.pinrank_view);
			RadioGroup group = (RadioGroup) view.findViewById(R.id.radiogroup);
			group.setTag(i);
			group.setOnCheckedChangeListener(this);
			ImageView txt_priz = (ImageView) view
					.findViewById(com.sdk.R.id.image);

			EvaluateLinear layout_attitude = (EvaluateLinear) view
					.findViewById(R.id.layout_attitude);
			EvaluateLinear layout_prog = (EvaluateLinear) view
					.findViewById(R.id.layout_prog);
			EvaluateLinear layout_ablilty = (EvaluateLinear) view
					.findViewById(R.id.layout_ablilty);

			layout_attitude.setData(5, context.getString(R.string.evaluate_attitude),
					1, i);
			layout_prog.setData(5, context.getString(R.string.view_evaluate_speed),
					2, i);
			layout_ablilty.setData(5, context.getString(R.string.evaluate_ablilty),
					3, i);

			layout_attitude.setOnItemClickListener(this);
			layout_prog.setOnItemClickListener(this);
			layout_ablilty.setOnItemClickListener(this);

			txt_name.setText(list.get(i).getShopname());
			pinrank_view.setData(list.get(i).getPin_ico(), list.get(i)
					.getLevel_txt());
			// The prize image is chosen from the task values stored by setEvaluateData plus this
			// entry's word status.
			txt_priz.setImageResource(PrizeUtil.getPrize(context, taskUid, modelId, taskStatus, list.get(i).getWord_status()));
			addView(view);
		}
	}

	/**
	 * Keeps the remaining-character counter and the entry's content in sync with the typed text.
	 * Typing does not set isDo.
	 */
	class WordCountWatcher implements TextWatcher {
		private EditText editText;
		private TextView countView;

		public WordCountWatcher(EditText editText, TextView countView) {
			this.editText = editText;
			this.countView = countView;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The remaining count is 100 minus the text length. For example, 30 characters shows
			// 70, and text longer than 100 shows a negative number.
			int canInputWordNum = 100 - s.toString().length();
			countView.setText(String.valueOf(canInputWordNum));
			evaluateList.get((Integer) editText.getTag(R.id.tag_first)).setContent(
					String.valueOf(s));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

		}
	}

}
