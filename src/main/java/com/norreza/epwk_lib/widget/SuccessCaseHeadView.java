/*
 * Builds and fills the header of a task detail screen: the constructor inflates one layout, and
 * initView looks up its child views and wires adapters and click handlers. setData then pushes a
 * TaskDetailData into those views and switches sections between VISIBLE and GONE. The host adds
 * getView() to its own layout and registers callbacks through the setters; the listeners are read
 * only when a click happens, so they may be set before or after setData. taskDetailData, taskId
 * and contactData are stored by setData and reused later by the click handlers, so skill,
 * progress, contact and file clicks rely on setData having run. onCheckedChanged lets a host
 * toggle collapse or expand the description text through close and open.
 */
package com.norreza.epwk_lib.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.adapter.FileAdapter;
import com.norreza.epwk_lib.adapter.ImgAdpter;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.lib_interface.OnLoginListener;
import com.norreza.epwk_lib.listener.OnMediaListener;
import com.norreza.epwk_lib.listener.OnSendMsgListener;
import com.norreza.epwk_lib.model.ContactData;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.TaskDetailData;
import com.norreza.epwk_lib.model.TaskDetailRequire;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.popup.CaseExplainPopup;
import com.norreza.epwk_lib.popup.ContactPopupWindow;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.service.FileDownloadServer;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.WebTextFormat;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the skill icon, the skill close button and the progress icon,
 * and as a checked-change listener that a host toggle can be bound to; it is not a View itself, so
 * callers add the result of getView to their layout.
 */
public class SuccessCaseHeadView implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private static final int MAXLINE = 5;
    private FileAdapter fileAdapter;
    private ImgAdpter imgAdpter;
    /**
     * Called from the contact area when no access token is stored, so the host can start a login.
     */
    private OnLoginListener listener;
    private SharedManager sharedManager;
    private OtherManager otherManager;
    private LinearGrid fileLG;
    private LinearGrid imgLG;
    private Activity activity;
    private LinearLayout lin_up;
    private ImageView ibHead;
    private LinearLayout llHead;
    private RelativeLayout skill_linear;
    private View skill_line;
    private TextView skill_content;
    private ImageView skill_img;
    private ImageView skill_close;
    private TextView lib_detail_titleTV;
    private TextView post_name_tv;
    private TextView lib_detail_contentTV;
    private TextView lib_detail_timeTV;
    private TextView lib_detail_taskidTV;
    private TextView lib_detail_text_head1TV;
    private TextView lib_detail_text_head2TV;
    private TextView lib_detail_text_head4TV;
    private TextView lib_detail_shopname;
    private TextView task_classify_tv;
    private ImageView mTaskProgressStatus;
    /**
     * Receives the URL of type-2 items tapped in the image grid.
     */
    private OnMediaListener mediaListener;
    private TextView lib_detail_yqTV;
    private LinearLayout lib_detail_visLinear;
    private View view;

    private RelativeLayout require_layout;
    private LinearGrid task_yqLG;
    private YqAdapter yqAdapter;
    private ToSettingOnclickListener toSettingOnclickListener;
    private PhotoWallPopWindow popWindow;
    /**
     * Contact details from the last setData, handed to the contact popup on each contact click.
     */
    private ContactData contactData;
    private LinearLayout lib_detail_contact;
    private LinearLayout lib_detail_contact_lin;

    private ContactPopupWindow contactPopupWindow;
    private TextView empler_head_text;
    /**
     * Last data passed to setData; the skill and progress click handling reads its skill status
     * and status list.
     */
    private TaskDetailData taskDetailData;
    private TextView lib_detail_money;
    /**
     * Task ID from the last setData, shown in the header and sent with every file download
     * request.
     */
    private String taskId;

    private OnSendMsgListener msgListener;

    /**
     * Inflates with a null parent, so the root element's layout_ attributes are not turned into
     * layout params here; the container that takes getView() supplies them. initView must run
     * after inflation because it looks up views inside the inflated tree.
     */
    public SuccessCaseHeadView(Activity activity) {

        this.activity = activity;
        sharedManager = SharedManager.getInstance(activity);
        otherManager = OtherManager.getInstance(activity);
        view = LayoutInflater.from(activity).inflate(R.layout.layout_lib_success_case_head, null);
        initView();
    }

    /**
     * Caches every child view once, so setData and the click handlers update them without further
     * lookups; each of the three grids gets its adapter here, bound with index 0 as the second
     * argument of setAdapter.
     */
    private void initView() {
        llHead = (LinearLayout) view.findViewById(R.id.ll_head1);
        ibHead = (ImageView) view.findViewById(R.id.img_head1);
        empler_head_text = (TextView) view.findViewById(R.id.empler_head_text);
        lib_detail_titleTV = (TextView) view.findViewById(R.id.lib_detail_title);
        lib_detail_money = (TextView) view.findViewById(R.id.lib_detail_money);
        task_classify_tv = (TextView) view.findViewById(R.id.task_classify_tv);
        post_name_tv = (TextView) view.findViewById(R.id.post_name_tv);
        lib_detail_text_head1TV = (TextView) view.findViewById(R.id.lib_detail_text_head1);
        lib_detail_text_head2TV = (TextView) view.findViewById(R.id.lib_detail_text_head2);
        lib_detail_text_head4TV = (TextView) view.findViewById(R.id.lib_detail_text_head4);
        require_layout = (RelativeLayout) view.findViewById(R.id.require_layout);
        lib_detail_yqTV = (TextView) view.findViewById(R.id.lib_detail_yq);
        lib_detail_taskidTV = (TextView) view.findViewById(R.id.lib_detail_taskid);
        lib_detail_contentTV = (TextView) view.findViewById(R.id.lib_detail_content);
        lib_detail_timeTV = (TextView) view.findViewById(R.id.lib_detail_time);
        lib_detail_shopname = (TextView) view.findViewById(R.id.lib_detail_shopname);
        lin_up = (LinearLayout) view.findViewById(R.id.lin_up);
        skill_linear = (RelativeLayout) view.findViewById(R.id.skill_linear);
        skill_line = (View) view.findViewById(R.id.skill_line);
        skill_content = (TextView) view.findViewById(R.id.skill_content);
        skill_img = (ImageView) view.findViewById(R.id.skill_img);
        skill_img.setOnClickListener(this);
        skill_close = (ImageView) view.findViewById(R.id.skill_close);
        skill_close.setOnClickListener(this);


        task_yqLG = (LinearGrid) view.findViewById(R.id.lib_detail_yq_type);
        task_yqLG.setLine(5);
        task_yqLG.setDividerHeight(DensityUtil.dp2px(activity, 0));
        yqAdapter = new YqAdapter(task_yqLG);
        task_yqLG.setAdapter(yqAdapter, 0);


        lib_detail_visLinear = (LinearLayout) view.findViewById(R.id.lib_detail_vis);
        fileLG = (LinearGrid) view.findViewById(R.id.lib_detail_file);
        imgLG = (LinearGrid) view.findViewById(R.id.lib_detail_pic);
        lib_detail_contact_lin = (LinearLayout) view.findViewById(R.id.lib_detail_contact_lin);
        lib_detail_contact = (LinearLayout) view.findViewById(R.id.lib_detail_contact);
        // Divider sizes are given in dp and converted to pixels for the current screen density, so
        // spacing looks the same across devices.
        fileLG.setDividerWidth(DensityUtil.dp2px(activity, 20));
        fileLG.setDividerHeight(DensityUtil.dp2px(activity, 6));
        fileAdapter = new FileAdapter(activity, fileLG);
        fileLG.setAdapter(fileAdapter, 0);
        fileLG.setOnLinearGridItemClickListener(fileClick);
        imgLG.setLine(5);
        imgLG.setDividerWidth(DensityUtil.dp2px(activity, 3));
        imgAdpter = new ImgAdpter(activity, imgLG);
        imgLG.setAdapter(imgAdpter, 0);
        imgLG.setOnLinearGridItemClickListener(imgClick);

        // An empty stored access token counts as logged out: the login listener is asked instead,
        // and nothing happens if no login listener was set.
        lib_detail_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedManager.getUser_Access_Token().equals("")) {
                    if (listener != null) {
                        listener.OnLogin();
                    }
                } else {
                    // The popup is created on first use and then reused; its data and send-message
                    // listener are refreshed on every click, so they reflect the latest setData
                    // and setter calls.
                    if (contactPopupWindow == null) {
                        contactPopupWindow = new ContactPopupWindow(activity);
                    }
                    contactPopupWindow.setData(contactData);
                    contactPopupWindow.setOnSendMsgListener(msgListener);

                }
            }
        });


        mTaskProgressStatus = (ImageView) view.findViewById(R.id.img_head2);
        mTaskProgressStatus.setOnClickListener(this);


    }

    /**
     * Returns the same inflated root on every call; setData updates it in place rather than
     * building a new view.
     */
    public View getView() {
        return view;
    }

    /**
     * A checked state collapses the description through close, and an unchecked state expands it
     * through open.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            close();
        } else {
            open();
        }
    }

    /**
     * Affects only the contact area; with b false, taps on it no longer reach the contact click
     * handler.
     */
    public void setClickEnable(boolean b) {
        lib_detail_contact.setFocusable(b);
        lib_detail_contact.setClickable(b);
    }


    /**
     * Expects non-null data whose skill status and head4 getters return non-null strings, since
     * equals is called on them directly. It can be called again with new data, and most sections
     * have their visibility set in both directions.
     */
    public void setData(TaskDetailData data) {
        taskDetailData = data;
        // Status 0 hides the banner and its divider. Statuses 1 and 2 choose the icon and message,
        // and any other value shows the banner with whatever icon and text it already had.
        if (data.getSkill_status().equals("0")) {
            skill_linear.setVisibility(View.GONE);
            skill_line.setVisibility(View.GONE);
        } else {
            skill_linear.setVisibility(View.VISIBLE);

            if (data.getSkill_status().equals("1")) {
                skill_img.setImageResource(R.mipmap.taskdetail_torwdt);
                // The message is a formatted string resource with the industry name filled in.
                skill_content.setText(activity.getString(R.string.skill_set_error, data.getIndus_id_name()));
            } else if (data.getSkill_status().equals("2")) {
                skill_img.setImageResource(R.mipmap.taskdetail_tosetting);
                skill_content.setText(activity.getString(R.string.skill_no_set));
            }

        }
        // Employer accounts never see the banner, whatever the skill status, because this check
        // runs after the status branch.
        if (BaseApplication.getInstance().isEmployer()) {
            skill_linear.setVisibility(View.GONE);
        }
        // The industry ID is saved through OtherManager on each setData.
        otherManager.saveIndus(data.getIndus_id());
        if (fileAdapter == null) {
            fileAdapter = new FileAdapter(activity, fileLG);
        }
        if (imgAdpter == null) {
            imgAdpter = new ImgAdpter(activity, imgLG);
        }
        taskId = data.getTaskID();
        contactData = data.getContact();
        // Only a value of exactly 0 hides the contact row; any other value shows it.
        if (data.getIs_show_contact() == 0) {
            lib_detail_contact_lin.setVisibility(View.GONE);
        } else {
            lib_detail_contact_lin.setVisibility(View.VISIBLE);
        }


        // Failures while building the title span are caught and printed, leaving the title text
        // from any earlier call in place.
        try {
            String content;
            // For example, a ten-character title gives content of thirteen characters: two
            // placeholder characters, one space, then the title starting at index 3.
            content = "类型" + " " + data.getTitle();
            SpannableStringBuilder style = new SpannableStringBuilder(content);
            Drawable drawable = null;
            // head3 is compared by exact string with seven labels, each mapped to its own icon;
            // calling equals on the literal means a null head3 does not throw and simply leaves
            // drawable null.
            if ("单赏".equals(data.getHead3())) {
                drawable = activity.getResources().getDrawable(R.mipmap.danshang_icon);
            } else if ("多赏".equals(data.getHead3())) {
                drawable = activity.getResources().getDrawable(R.mipmap.duoshang_icon);
            } else if ("计件".equals(data.getHead3())) {
                drawable = activity.getResources().getDrawable(R.mipmap.jijian_icon);
            } else if ("招标".equals(data.getHead3())) {
                drawable = activity.getResources().getDrawable(R.mipmap.zhaobiao_icon);
            } else if ("雇佣".equals(data.getHead3())) {
                drawable = activity.getResources().getDrawable(R.mipmap.guyong_icon);
            } else if ("服务".equals(data.getHead3())) {
                drawable = activity.getResources().getDrawable(R.mipmap.fuwu_icon);
            } else if ("直接雇佣".equals(data.getHead3())) {
                drawable = activity.getResources().getDrawable(R.mipmap.zhijie_guyong_icon);
            }
            // When head3 matches none of the labels, drawable stays null and the plain title is
            // shown without an icon.
            if (drawable == null) {
                lib_detail_titleTV.setText(data.getTitle());
            } else {
                // A Drawable draws within its bounds, so they are set to its intrinsic width and
                // height before wrapping; the icon then appears at its natural size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                VerticalImageSpan span = new VerticalImageSpan(drawable);
                span.setLineSpacingMultiplier(true);
                // the icon replaces the two-character placeholder at the start of the title
                style.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                lib_detail_titleTV.setText(style);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        lib_detail_money.setText(data.getMoney());
        task_classify_tv.setText(data.getIndus_id_name());
        // Captured as final for the click handler below. The handler is attached even when the
        // text is empty, but the row is then disabled, so no popup opens.
        final String rewardContent = data.getRewardContent();
        llHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CaseExplainPopup(activity).showPopup(v, rewardContent);
            }
        });
        // A null or empty reward text disables the row and hides its icon; any other text enables
        // both.
        if (rewardContent != null && !rewardContent.equals("")) {
            llHead.setEnabled(true);
            ibHead.setVisibility(View.VISIBLE);
        } else {
            llHead.setEnabled(false);
            ibHead.setVisibility(View.GONE);
        }

        lib_detail_text_head1TV.setText(data.getHead1());
        lib_detail_text_head2TV.setText(data.getHead2());
        // head4 is formatted by WKStringUtil.taskTime and then parsed as HTML, so markup in the
        // result is rendered as styled text.
        lib_detail_text_head4TV.setText(Html.fromHtml(WKStringUtil.taskTime(data.getHead4())));
        lib_detail_timeTV.setText(data.getTaskTime());

        // Visibility depends on the raw head4 value, not on the formatted text; an empty raw value
        // hides the line.
        if (data.getHead4().equals("")) {
            lib_detail_text_head4TV.setVisibility(View.GONE);
        } else {
            lib_detail_text_head4TV.setVisibility(View.VISIBLE);
        }
        lib_detail_taskidTV.setText(taskId);
        // The description is passed to WebTextFormat together with the content view it should
        // fill.
        WebTextFormat.getInstance().setWebText(activity, data.getContent(), lib_detail_contentTV);


        // When present, the shop name wins over the user name for both the poster label and the
        // shop label; TextUtil.isEmpty decides which one is used.
        if (TextUtil.isEmpty(data.getShop_name())) {

            post_name_tv.setText(data.getUserName());
            lib_detail_shopname.setText(data.getUserName());
        } else {
            post_name_tv.setText(data.getShop_name());
            lib_detail_shopname.setText(data.getShop_name());
        }

        if (!TextUtil.isEmpty(data.getTask_condition_msg())) {
            lib_detail_yqTV.setVisibility(View.VISIBLE);
            lib_detail_yqTV.setText(data.getTask_condition_msg());
        } else {
            lib_detail_yqTV.setVisibility(View.GONE);
        }


        // Requirement rows are replaced, not appended; the list from getRequires is copied with
        // addAll, so it must not be null.
        yqAdapter.setDatas(data.getRequires());
        if (yqAdapter.getCount() <= 0) {
            require_layout.setVisibility(View.GONE);
        } else {
            require_layout.setVisibility(View.VISIBLE);
        }
        // Even when requirement rows exist, the block stays hidden if no access token is stored or
        // there is no condition message, so showing it needs both a login and a message.
        if (sharedManager.getUser_Access_Token().equals("") || TextUtil.isEmpty(data.getTask_condition_msg())) {
            require_layout.setVisibility(View.GONE);
        }


        fileAdapter.setDatas(data.getFileDatas());
        imgAdpter.setDatas(data.getImgDatas());

        // The attachment container is shown if either grid has items, and each grid is then shown
        // or hidden on its own. For example, two files and no images show the container and the
        // file grid but hide the image grid.
        if (fileAdapter.getCount() <= 0 && imgAdpter.getCount() <= 0) {
            lib_detail_visLinear.setVisibility(View.GONE);
        } else {
            lib_detail_visLinear.setVisibility(View.VISIBLE);
        }
        if (imgAdpter.getCount() <= 0) {
            imgLG.setVisibility(View.GONE);
        } else {
            imgLG.setVisibility(View.VISIBLE);
        }
        if (fileAdapter.getCount() <= 0) {
            fileLG.setVisibility(View.GONE);
        } else {
            fileLG.setVisibility(View.VISIBLE);
        }
        // Only a value of 1 shows the progress icon; any other value hides it.
        mTaskProgressStatus.setVisibility(data.getTask_progress_button() == 1 ? View.VISIBLE : View.GONE);


    }

    /**
     * Brings back the attachment container only when there is something in it, so an empty section
     * stays hidden after expanding; the line limit is raised high enough for any normal
     * description.
     */
    private void open() {
        if (fileAdapter.getCount() > 0 || imgAdpter.getCount() > 0) {
            lib_detail_visLinear.setVisibility(View.VISIBLE);
        }
        lib_detail_contentTV.setMaxLines(100000);
    }

    /**
     * Collapses only when the text already has more than five lines, as reported by getLineCount
     * from the last layout. For example, eight lines are cut to five and the attachment container
     * is hidden, while with five or fewer lines nothing changes.
     */
    private void close() {
        int line = lib_detail_contentTV.getLineCount();
        if (line > 5) {
            lib_detail_visLinear.setVisibility(View.GONE);
            lib_detail_contentTV.setMaxLines(5);
        }
    }

    /**
     * Forwards a resource ID to the image adapter through setRedioImageResource; the adapter
     * decides how it is used.
     */
    public void setMediaResource(int resource) {
        imgAdpter.setRedioImageResource(resource);
    }

    /**
     * Tapping a file asks for confirmation, with the file name in the message; only ok starts the
     * download service, and cancel does nothing. Name and URL are read from the adapter by
     * position at tap time.
     */
    private LinearGrid.OnLinearGridItemClickListener_L fileClick = new LinearGrid.OnLinearGridItemClickListener_L() {
        @Override
        public void onLinearGridClickListener(View view, int position) {
            final String name = fileAdapter.getFileName(position);
            final String content = fileAdapter.getFileUrl(position);
            EpDialog fileDialog = new EpDialog(
                    activity,
                    activity.getString(R.string.lib_file_content_value, name),
                    new EpDialog.CommonDialogListener() {

                        @Override
                        public void ok() {
                            // The download service receives the URL, the file name, the current
                            // task ID and a directory path obtained from SDCardUtil.createSDDir
                            // for the package name.
                            Intent intent = new Intent(activity,
                                    FileDownloadServer.class);
                            intent.putExtra("url", content);
                            intent.putExtra("name", name);
                            intent.putExtra("id", taskId);
                            intent.putExtra("paths",
                                    SDCardUtil.createSDDir(activity.getPackageName()).getPath());
                            activity.startService(intent);
                        }

                        @Override
                        public void cancel(EpDialog dialog) {

                        }
                    });
            fileDialog.show();
        }
    };

    private LinearGrid.OnLinearGridItemClickListener_L imgClick = new LinearGrid.OnLinearGridItemClickListener_L() {
        @Override
        public void onLinearGridClickListener(View view, int position) {
            PhotoWallModel model = imgAdpter.getData(position);
            // Type 1 opens the photo wall, type 2 is handed to the media listener for playback,
            // and any other type is ignored.
            switch (model.getType()) {
                case 1:
                    // The photo wall gets only the type-1 items, so the tapped position is shifted
                    // back by the number of other items in front of it. For example, with types
                    // [2, 1, 1] and a tap at position 2, len is 1 and the popup opens at index 1
                    // of the two-image list.
                    ArrayList<PhotoWallModel> list = imgAdpter.getDatas();
                    int size = list.size();
                    ArrayList<PhotoWallModel> getList = new ArrayList<PhotoWallModel>();
                    // number of non-image items before the clicked one
                    int len = 0;
                    for (int i = 0; i < size; i++) {
                        PhotoWallModel m = list.get(i);
                        if (m.getType() == 1) {
                            getList.add(m);
                        } else if (i < position) {
                            len++;
                        }
                    }
                    // The popup window is created once and reused for later taps.
                    if (popWindow == null) {
                        popWindow = new PhotoWallPopWindow(activity);
                    }
                    popWindow.setDatas(getList, position - len);

                    break;
                case 2:
                    if (mediaListener != null) {
                        // Only the item's URL changes between calls; the first two arguments are
                        // fixed.
                        mediaListener.onPlay(0, -1, model.getPhotoUrl());
                    }
                    break;
                default:
                    break;

            }

        }
    };

    public void setOnLoginListener(OnLoginListener listener) {
        this.listener = listener;
    }

    public void setOnMediaListener(OnMediaListener listener) {
        mediaListener = listener;
    }


    public void setOnSendMsgListener(OnSendMsgListener listener) {
        this.msgListener = listener;
    }


    /**
     * Handles the three views registered with this object in initView, told apart by view ID.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.skill_img) {
            if (taskDetailData != null) {
                // Status 1 calls toRwdt and status 2 calls toSetting, the same split setData uses
                // to choose the banner icon; other statuses, or a missing listener, do nothing.
                switch (taskDetailData.getSkill_status()) {
                    case "1":
                        if (toSettingOnclickListener != null) {
                            toSettingOnclickListener.toRwdt();
                        }

                        break;
                    case "2":
                        if (toSettingOnclickListener != null) {
                            toSettingOnclickListener.toSetting();
                        }
                        break;

                }
            }

        } else if (v.getId() == R.id.img_head2) {
            // The status dialog opens only when the data has at least one status entry, and it
            // also receives the current status from getNow_status.
            if (taskDetailData.getStatusDatas() != null && taskDetailData.getStatusDatas().size() > 0) {
                TaskTypeDialog dialog = new TaskTypeDialog(activity, taskDetailData.getStatusDatas(), taskDetailData.getNow_status());
                dialog.show();
            }
        } else if (v.getId() == R.id.skill_close) {
            // Closing hides the banner only until the next setData, which sets its visibility
            // again.
            skill_linear.setVisibility(View.GONE);
        }
    }

    public void setToSettingOnclickListener(ToSettingOnclickListener toSettingOnclickListener) {
        this.toSettingOnclickListener = toSettingOnclickListener;
    }

    /**
     * Sets the text of empler_head_text, which no other method of this class writes.
     */
    public void setNumText(String str) {
        empler_head_text.setText(str);
    }


    /**
     * Builds one row per requirement for the requirement grid, each with a status icon, a coloured
     * label and, for unmet requirements, a tap message. It keeps a reference to its grid so that
     * data changes can ask the grid to refresh.
     */
    public  class YqAdapter implements LinearGrid.GridAdapter {

        private ArrayList<TaskDetailRequire> datas;
        private LinearGrid lg;

        public YqAdapter(LinearGrid lg) {

            this.lg = lg;
            datas = new ArrayList<>();
        }

        public void setDatas(ArrayList<TaskDetailRequire> list) {
            datas.clear();
            addDatas(list);
        }

        /**
         * Appends and then refreshes; the grid is told to redraw on every call, even when list is
         * empty.
         */
        public void addDatas(ArrayList<TaskDetailRequire> list) {
            datas.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (datas == null) {
                return 0;
            } else {
                return datas.size();
            }
        }

        @Override
        public View getView(int position, View convertView) {
            final TaskDetailRequire detailRequire = datas.get(position);
            final int type = detailRequire.getType();
            final int state = detailRequire.getState();
            final String name = detailRequire.getName();
            final String province_nick = detailRequire.getProvince_nick();
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_taskdetail_yq_item, null);
            ViewHold holder = new ViewHold(view, type);
            holder.content_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only unmet requirements, meaning any state other than 1, show a message.
                    // Types 1 to 3 use fixed text, type 4 inserts the requirement name, type 5
                    // inserts the province_nick value, and other types show nothing.
                    if (state != 1) {
                        if (type == 1) {
                            WKToast.show(activity, "雇主要求保证原创威客参与，你不满足条件无法参与任务");

                        } else if (type == 2) {
                            WKToast.show(activity, "雇主要求保证完成威客参与，你不满足条件无法参与任务");

                        } else if (type == 3) {
                            WKToast.show(activity, "雇主要求保证售后威客参与，你不满足条件无法参与任务");

                        } else if (type == 4) {
                            WKToast.show(activity, "雇主要求" + name + "威客参与，你不满足条件无法参与任务");

                        } else if (type == 5) {
                            WKToast.show(activity, "雇主要求" + province_nick + "品以上威客参与，你不满足条件无法参与任务");

                        }
                    }
                }
            });


            // State 1 marks a met requirement with one icon and a light grey label; any other
            // state uses the other icon and a darker label colour.
            if (state == 1) {
                holder.yq_img.setImageResource(R.mipmap.gou_36x36_icon);
                holder.yq_text.setTextColor(Color.parseColor("#cacaca"));
            } else {
                holder.yq_img.setImageResource(R.mipmap.gantan_42x41_icon);
                holder.yq_text.setTextColor(Color.parseColor("#434353"));
            }
            // Types 1 to 5 each get a fixed label; any other type returns the row with its icon
            // and colour set but with the label left as the layout's default.
            if (type == 1) {
                holder.yq_text.setText("保证原创");
            } else if (type == 2) {
                holder.yq_text.setText("保证完成");
            } else if (type == 3) {
                holder.yq_text.setText("保证售后");
            } else if (type == 4) {
                holder.yq_text.setText("地域限制");
            } else if (type == 5) {
                holder.yq_text.setText("品级限制");
            } else {
                return view;
            }


            return view;
        }

        /**
         * Passes 0 to the grid, the same index setAdapter used for this adapter in initView.
         */
        public void notifyDataSetChanged() {
            lg.notifyDataSetChanged(0);
        }

        /**
         * Looks up the row's three child views once, so getView can set them directly.
         */
        public class ViewHold {
            private TextView yq_text;
            private ImageView yq_img;
            private LinearLayout content_layout;

            public ViewHold(View view, int type) {
                content_layout = (LinearLayout) view.findViewById(R.id.content_layout);
                yq_img = (ImageView) view.findViewById(R.id.yq_img);
                yq_text = (TextView) view.findViewById(R.id.yq_text);
            }

        }
    }
    /**
     * Callbacks fired from the skill icon: toRwdt for skill status 1 and toSetting for status 2.
     */
    public interface ToSettingOnclickListener {
        void toRwdt();

        void toSetting();
    }

}
