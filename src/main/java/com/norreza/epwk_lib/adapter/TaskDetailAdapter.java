/*
 * Binds a list of task-work entries to one of two row layouts, chosen by the adapter-wide model_id
 * set through setDetailData. Layout 2 rows show ad grids or formatted text, a file grid whose
 * clicks start FileDownloadServer after a confirm dialog, and an image grid of up to three entries
 * whose clicks go to LookedRecordListener or OnMediaListener. Layout 1 rows show quote, cycle,
 * address, avatar, rank and a VIP badge. Each row's image-grid adapter is tracked by position in
 * mediaMap, so setMediaResource and resetPlayPosition can swap the voice icon of the playing row
 * without a full refresh. show and hide toggle a touch overlay on every row.
 */
package com.norreza.epwk_lib.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.listener.OnMediaListener;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.TaskDetailAdData;
import com.norreza.epwk_lib.model.TaskDetailFile;
import com.norreza.epwk_lib.model.TaskDetalItemData;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.service.FileDownloadServer;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.util.PrizeUtil;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.LinearGrid;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskDetailAdapter extends BaseAdapter {
    /**
     * Backing rows; getView indexes it directly, so a position outside its size throws from
     * ArrayList.get.
     */
    private ArrayList<TaskDetalItemData> datas;
    private LayoutInflater inflater;
    private OnTaskDetailShopClickListener listener;
    private PopupWindow.OnDismissListener dismissListener;
    private PhotoWallPopWindow popWindow;
    private Activity activity;
    /**
     * Chooses the row layout for every row through getItemViewType: below 4 gives layout 2 and 4
     * or more gives layout 1. It stays 0 until setDetailData runs, so rows drawn earlier use
     * layout 2.
     */
    private int model_id;
    private String taskUid;
    private int task_status;
    private OnItemClickListener itemClickListener;
    private OnMediaListener mediaListener;
    private LookedRecordListener lookedRecordListener;


    /**
     * When true, each row shows its clickV overlay; a touch release or cancel on that overlay
     * calls hide.
     */
    private boolean isShow = false;

    /**
     * Voice icon drawn on the row at playPosition; every other row gets the default
     * taskdetail_yuyin icon.
     */
    private int mediaResource = R.mipmap.taskdetail_yuyin;

    /**
     * Row whose voice entry is playing; -1 matches no row.
     */
    private int playPosition = -1;
    /**
     * Maps row position to the image-grid adapter currently bound there, so icon changes can reach
     * a visible row directly. Each adapter is kept under at most one key.
     */
    private HashMap<Integer, ImgAdpter> mediaMap;

    private String taskid;
    /**
     * Set on each file-grid click and read when the dialog is confirmed, so the download uses the
     * most recently clicked file.
     */
    private String fileName, url;

    /**
     * Scratch list refilled in every layout 2 getView call with at most the first three images of
     * that row.
     */
    private ArrayList<PhotoWallModel> newImgs;
    private MediaPlayUtil media;

    /**
     * Both file strings start empty, and the three collections are created here so the add, clear
     * and lookup paths never meet a null list.
     */
    public TaskDetailAdapter(Activity activity) {
        this.fileName = "";
        this.url = "";
        isShow = false;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        datas = new ArrayList<>();
        newImgs = new ArrayList<>();
        mediaMap = new HashMap<>();
    }

    /**
     * Appends and refreshes once; setDatas reuses this after clearing the list.
     */
    public void addDatas(ArrayList<TaskDetalItemData> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    public TaskDetalItemData getData(int i) {
        return datas.get(i);
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a row object; use getData to get the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Depends only on model_id and not on position, so every row in the list gets the same
        // type.
        if(model_id < 4) {
            return 0;
        }else {
            return 1;
        }
    }

    public interface OnTaskDetailShopClickListener {
        void shopClick(String shop_id);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final TaskDetalItemData item = datas.get(position);
        // A value of 1 shows the notSee panel in place of the work panel and also suppresses the
        // protected badge below.
        int showWork = item.getHide_work();
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                // New views are tagged with their holder; recycled views already carry one and
                // skip inflation.
                if (view == null) {
                    view = inflater.inflate(R.layout.layout_taskdetail_employ_item2, null);
                    ViewHold2 vh2 = new ViewHold2(view);
                    view.setTag(vh2);
                }
                final ViewHold2 vh2 = (ViewHold2) view.getTag();
                LinearLayout notSee2 = vh2.notSeeLin;
                if(showWork == 1){
                    notSee2.setVisibility(View.VISIBLE);
                    vh2.lib_employ_lin.setVisibility(View.GONE);
                } else {
                    notSee2.setVisibility(View.GONE);
                    vh2.lib_employ_lin.setVisibility(View.VISIBLE);
                }
                /**
                 * 悬赏标识
                 */
                int prize2 = PrizeUtil.getPrize(activity,taskUid,model_id,task_status,item.getWork_status());
                if(prize2 == 0){
                    vh2.img.setVisibility(View.GONE);
                }else {
                    vh2.img.setVisibility(View.VISIBLE);
                    vh2.img.setImageResource(prize2);
                }
                /**
                 * 厂商标识
                 */
                if(item.getWork_cunnar() == 1 && showWork != 1){
                    vh2.protected_item2_img.setVisibility(View.VISIBLE);
                }else {
                    vh2.protected_item2_img.setVisibility(View.GONE);
                }
                vh2.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemClickListener != null) {
                            itemClickListener.onItemClick(item.getWork_id());

                        }
                    }
                });

                // The work flag must be non-null. Flags "1" and "2" swap the text view for an ad
                // grid; when the ad list is null or empty, both the text view and the grid end up
                // hidden.
                if(item.getWork_flag().equals("1")||item.getWork_flag().equals("2")){
                    vh2.contextTV.setVisibility(View.GONE);
                    vh2.contentLG.setVisibility(View.VISIBLE);
                    ArrayList<TaskDetailAdData> ads = item.getDetailAdDatas();
                    if (ads != null && ads.size() > 0) {
                        // The grid's tag caches its adapter, so a recycled row only swaps flag and
                        // data instead of building a new adapter.
                        if (vh2.contentLG.getTag() == null) {
                            TaskDetailAdListAdapter adapter = new TaskDetailAdListAdapter(activity, vh2.contentLG);
                            adapter.setFlag(item.getWork_flag());
                            adapter.setFromWhere(0);
                            adapter.setDatas(ads);
                            vh2.contentLG.setLine(1);
                            vh2.contentLG.setAdapter(adapter, 0);
                            vh2.contentLG.setTag(adapter);
                        } else {
                            TaskDetailAdListAdapter adapter = (TaskDetailAdListAdapter) vh2.contentLG.getTag();
                            adapter.setFlag(item.getWork_flag());
                            adapter.setFromWhere(0);
                            adapter.setDatas(item.getDetailAdDatas());
                        }

                    } else {
                        vh2.contentLG.setVisibility(View.GONE);
                    }
                }else{
                    vh2.contextTV.setVisibility(View.VISIBLE);
                    vh2.contentLG.setVisibility(View.GONE);
                    // Flag "3" turns plain newlines into <br/> before Html.fromHtml so line breaks
                    // survive, and shows at most 2 lines. Other flags go through WebTextFormat
                    // with at most 10 lines. Both cases end with an ellipsis.
                    if (item.getWork_flag().equals("3")) {
                        vh2.contextTV.setMaxLines(2);
                        String str = item.getWork_desc().replaceAll("\n", "<br/>");
                        vh2.contextTV.setText(Html.fromHtml(str));
                    } else {
                        vh2.contextTV.setMaxLines(10);
                        WebTextFormat.getInstance().setWebText(activity, item.getWork_desc(), vh2.contextTV);
                    }
                    vh2.contextTV.setEllipsize(TextUtils.TruncateAt.END);
                }
                // The file list must be non-null, since its size is read below.
                final ArrayList<TaskDetailFile> fileArray = item.getFileArray();
                // The first bind sets up the two-column layout and its spacing once; later binds
                // reuse the adapter stored in the tag.
                if(vh2.fileLG.getTag() == null) {
                    FileAdapter adapter = new FileAdapter(activity, vh2.fileLG);
                    adapter.setDatas(fileArray);
                    vh2.fileLG.setLine(2);
                    vh2.fileLG.setDividerWidth(DensityUtil.dp2px(activity, 10));
                    vh2.fileLG.setDividerHeight(DensityUtil.dp2px(activity, 5));
                    vh2.fileLG.setAdapter(adapter, 0);
                    vh2.fileLG.setTag(adapter);
                }else {
                    FileAdapter adapter = (FileAdapter)vh2.fileLG.getTag();
                    adapter.setDatas(fileArray);
                }
                int fileSize = fileArray.size();
                if(fileSize > 0) {
                    vh2.fileTV.setVisibility(View.VISIBLE);
                    // The count is passed as a string into the file_num format; for example, 4
                    // files pass "4".
                    vh2.fileTV.setText(activity.getString(R.string.file_num, "" + fileSize));
                }else {
                    vh2.fileTV.setVisibility(View.GONE);
                }
                vh2.fileLG.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener_L() {
                    @Override
                    public void onLinearGridClickListener(View view, int position) {
                        fileName = fileArray.get(position).getName();
                        url = fileArray.get(position).getFileUrl();
                        // Cancel does nothing. On OK, the download service gets the URL, the file
                        // name, the task id from setDetailData, and a directory made under the
                        // app's package name.
                        new EpDialog(activity, activity.getString(R.string.lib_file_content_value, fileName), new EpDialog.CommonDialogListener(){

                            @Override
                            public void cancel(EpDialog dialog) {

                            }

                            @Override
                            public void ok() {
                                Intent intent = new Intent(activity, FileDownloadServer.class);
                                intent.putExtra("url", url);
                                intent.putExtra("name", fileName);
                                intent.putExtra("id", taskid);
                                intent.putExtra("paths", SDCardUtil.createSDDir(activity.getPackageName()).getPath());
                                activity.startService(intent);

                            }
                        }).show();
                    }
                });

                final ArrayList<PhotoWallModel> imgArray = item.getImgArray();
                newImgs.clear();

                // Only the first three images are shown; for example, 5 images give entries 0, 1
                // and 2 in a three-column grid.
                if (imgArray.size() > 3) {
                    for (int b = 0; b < 3; b++) {
                        newImgs.add(imgArray.get(b));
                    }
                } else {
                    newImgs.addAll(imgArray);
                }
                ImgAdpter adapter;
                if(vh2.ImgLG.getTag() == null) {
                    adapter = new ImgAdpter(activity, vh2.ImgLG);
                    adapter.setDatas(newImgs);
                    vh2.ImgLG.setLine(3);
                    vh2.ImgLG.setDividerWidth(DensityUtil.dp2px(activity, 3));
                    vh2.ImgLG.setDividerHeight(DensityUtil.dp2px(activity, 3));
                    vh2.ImgLG.setAdapter(adapter, 0);
                    vh2.ImgLG.setTag(adapter);
                }else {
                    adapter = (ImgAdpter)vh2.ImgLG.getTag();
                    adapter.setDatas(newImgs);
                }
                // A recycled view brings its adapter from another position. Removing that
                // adapter's old entry before mapping the current position keeps each adapter under
                // one key. For example, a view moved from row 2 to row 9 drops key 2 and adds key
                // 9, so a later setMediaResource(2, ...) finds no adapter and waits for row 2's
                // next bind.
                mediaMap.values().remove(adapter);
                mediaMap.put(position, adapter);
                /**
                 * 设置录音image
                 */
                if (position == playPosition) {
                    adapter.setRedioImageResource(mediaResource);
                } else {
                    adapter.setRedioImageResource(R.mipmap.taskdetail_yuyin);
                }

                if(newImgs.size() <= 0){
                    vh2.ImgLG.setVisibility(View.GONE);
                }else {
                    vh2.ImgLG.setVisibility(View.VISIBLE);
                }
                vh2.ImgLG.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener_L() {
                    @Override
                    public void onLinearGridClickListener(View view, int p) {
                        // Indexing the full image list with the grid position is valid because the
                        // grid shows the first three entries in the same order.
                        PhotoWallModel model = item.getImgArray().get(p);
                        final String url = model.getPhotoUrl();
                        final int type = model.getType();
                        // Type 1 records the look and opens the photo wall, both only when a
                        // record listener is set. Type 2 asks the media listener to play the URL
                        // with this row's position. Other types do nothing.
                        switch (type) {
                            case 1:
                                if (lookedRecordListener != null) {
                                    lookedRecordListener.record(position, item.getWork_id());
                                    lookedRecordListener.gotoPhotoWall(url, model.getPhotoId());
                                }
                                break;
                            case 2:
                                if (mediaListener != null) {
                                    mediaListener.onPlay(1, position, url);
                                }
                                break;
                        }

                    }
                });

                vh2.nameTV.setText(item.getNew_username());
                vh2.timeTV.setText(item.getWork_time());
                vh2.nameTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) {
                            // The shop id must be non-null. An empty id shows a toast, but only
                            // when a shop listener is set; with no listener the click does
                            // nothing.
                            if(!item.getShop_id().equals("")) {
                                listener.shopClick(item.getShop_id());
                            }else {
                                WKToast.show(activity,activity.getString(R.string.lib_no_shop));
                            }
                        }
                    }
                });
                if (isShow) {
                    vh2.clickV.setVisibility(View.VISIBLE);
                } else {
                    vh2.clickV.setVisibility(View.GONE);
                }
                // Returning false lets the touch keep going to the views underneath. The overlay
                // hides itself only on a release or cancel while shown, then tells the dismiss
                // listener.
                vh2.clickV.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        int action = motionEvent.getAction();
                        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                            if (isShow) {
                                hide();
                                if (dismissListener != null) {
                                    dismissListener.onDismiss();
                                }
                            }
                        }
                        return false;
                    }
                });
                vh2.lookedTV.setText(item.getLooked());
                // The work id is shown after a fixed label prefix.
                vh2.tv_number.setText("编号："+item.getWork_id());
                break;
            case 1:
                // ViewHold1's constructor stores itself as the view's tag, which the getTag call
                // below relies on.
                if (view == null) {
                    view = inflater.inflate(R.layout.layout_taskdetail_employ_item1, null);
                    ViewHold1 vh1 = new ViewHold1(view);
                }
                final ViewHold1 vh1 = (ViewHold1) view.getTag();
                LinearLayout notSee1 = vh1.notSeeLin;
                if(showWork == 1){
                    notSee1.setVisibility(View.VISIBLE);
                    vh1.lib_employ_lin.setVisibility(View.GONE);
                } else {
                    notSee1.setVisibility(View.GONE);
                    vh1.lib_employ_lin.setVisibility(View.VISIBLE);
                }
                /**
                 * 悬赏标识
                 */
                int prize1 = PrizeUtil.getPrize(activity,taskUid,model_id,task_status,item.getWork_status());
                if(prize1 == 0){
                    vh1.img.setVisibility(View.GONE);
                }else {
                    vh1.img.setVisibility(View.VISIBLE);
                    vh1.img.setImageResource(prize1);
                }
                /**
                 * 厂商标识
                 */
                if(item.getWork_cunnar() == 1 && showWork != 1) {
                    vh1.protected_item1_img.setVisibility(View.VISIBLE);
                }else {
                    vh1.protected_item1_img.setVisibility(View.GONE);
                }

                vh1.quoteTV.setText(item.getQuote());
                vh1.cycleTV.setText(item.getCycle());
                vh1.addressTV.setText(item.getWork_address());

                vh1.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemClickListener != null) {
                            itemClickListener.onItemClick(item.getWork_id());
                        }
                    }
                });
                // Compositor 1 draws the address in opaque 0xFFCC3300; any other value uses opaque
                // 0xFF323232.
                if(item.getWork_compositor() == 1){
                    vh1.addressTV.setTextColor(0xFFCC3300);
                }else {
                    vh1.addressTV.setTextColor(0xFF323232);
                }
                WebTextFormat.getInstance().setWebText(activity, item.getWork_desc(), vh1.contextTV);

                vh1.nameTV.setText(item.getNew_username());
                vh1.timeTV.setText(item.getWork_time());
                // The name and the avatar share the same shop-click rule: an empty shop id gives a
                // toast, and nothing happens without a listener.
                vh1.nameTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) {
                            if(!item.getShop_id().equals("")) {
                                listener.shopClick(item.getShop_id());
                            }else {
                                WKToast.show(activity,activity.getString(R.string.lib_no_shop));
                            }
                        }
                    }
                });
                GlideImageLoad.loadCircleImage(activity, item.getUser_pic(), vh1.ci_head);
                vh1.ci_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) {
                            if(!item.getShop_id().equals("")) {
                                listener.shopClick(item.getShop_id());
                            }else {
                                WKToast.show(activity,activity.getString(R.string.lib_no_shop));
                            }
                        }
                    }
                });
                // The rank label is shown only when the level text is non-empty by TextUtil's
                // check.
                if (!TextUtil.isEmpty(item.getW_level())) {
                    vh1.tv_rank.setVisibility(View.VISIBLE);
                    vh1.tv_rank.setText(item.getW_level());
                } else {
                    vh1.tv_rank.setVisibility(View.GONE);
                }
                // A non-empty level image URL wins and is loaded remotely. Otherwise a positive
                // shop_level picks a bundled drawable for levels 1 to 10 or 25. Any other positive
                // level keeps the badge visible without setting a new image, and level 0 or below
                // hides it.
                if (!TextUtils.isEmpty(item.getShop_level_imageurl())) {
                    vh1.iv_vip.setVisibility(View.VISIBLE);
                    GlideImageLoad.loadFitCenterImage(activity, item.getShop_level_imageurl(), vh1.iv_vip);
                } else {
                    if (item.getShop_level() > 0) {
                        vh1.iv_vip.setVisibility(View.VISIBLE);
                        switch (item.getShop_level()) {
                            case 1:
                                vh1.iv_vip.setImageResource(R.mipmap.vip_base_icon);
                                break;
                            case 2:
                                vh1.iv_vip.setImageResource(R.mipmap.vip_silver_icon);
                                break;
                            case 3:
                                vh1.iv_vip.setImageResource(R.mipmap.vip_flagship_icon);
                                break;
                            case 4:
                                vh1.iv_vip.setImageResource(R.mipmap.vip_platinum_icon);
                                break;
                            case 5:
                                vh1.iv_vip.setImageResource(R.mipmap.vip_diamond_icon);
                                break;
                            case 6:
                                vh1.iv_vip.setImageResource(R.mipmap.vip_crown_icon);
                                break;
                            case 7:
                                vh1.iv_vip.setImageResource(R.mipmap.vip_jinzuncrown_icon);
                                break;
                            case 8:
                                vh1.iv_vip.setImageResource(R.mipmap.vip_zhizuncrown_icon);
                                break;
                            case 9:
                                vh1.iv_vip.setImageResource(R.mipmap.vip_jinzunflagship_icon);
                                break;
                            case 10:
                                vh1.iv_vip.setImageResource(R.mipmap.vip_zhizunflagship_icon);
                                break;
                            case 25:
                                vh1.iv_vip.setImageResource(R.mipmap.spico_25);
                                break;

                            default:
                                break;
                        }
                    } else {
                        vh1.iv_vip.setVisibility(View.GONE);
                    }
                }
                // Same overlay behaviour as layout 2: visible only while isShow is true, and it
                // hides itself on touch release.
                if (isShow) {
                    vh1.clickV.setVisibility(View.VISIBLE);
                } else {
                    vh1.clickV.setVisibility(View.GONE);
                }
                vh1.clickV.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        int action = motionEvent.getAction();
                        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                            if (isShow) {
                                hide();
                                if (dismissListener != null) {
                                    dismissListener.onDismiss();
                                }
                            }
                        }
                        return false;
                    }
                });
                vh1.lookedTV.setText(item.getLooked());
                vh1.tv_number.setText("编号："+item.getWork_id());
                break;
        }
        return view;
    }

    /**
     * Holds the layout 1 child views looked up once per inflated row. The constructor tags the row
     * view with this holder, so getView can get it back on recycle.
     */
    public class ViewHold1 {
        TextView quoteTV, cycleTV, addressTV, contextTV, nameTV, timeTV, lookedTV, tv_rank,tv_number;
        ImageView ci_head, img;
        ImageView iv_vip,protected_item1_img;
        View clickV,root;
        LinearLayout lib_employ_lin,notSeeLin;

        public ViewHold1(View v) {
            ci_head = (ImageView) v.findViewById(R.id.ci_head);
            tv_rank = (TextView) v.findViewById(R.id.tv_rank);
            iv_vip = (ImageView) v.findViewById(R.id.iv_vip);
            lib_employ_lin = (LinearLayout) v.findViewById(R.id.lib_employ_item1_lin);
            notSeeLin = (LinearLayout) v.findViewById(R.id.lib_employ_item1_nosee);
            quoteTV = (TextView) v.findViewById(R.id.lib_employ_item1_mony);
            cycleTV = (TextView) v.findViewById(R.id.lib_employ_item1_zq);
            addressTV = (TextView) v.findViewById(R.id.lib_employ_item1_dq);
            contextTV = (TextView) v.findViewById(R.id.lib_employ_item1_content);
            lookedTV = (TextView) v.findViewById(R.id.lib_employ_item1_looked);
            nameTV = (TextView) v.findViewById(R.id.lib_employ_item1_name);
            timeTV = (TextView) v.findViewById(R.id.lib_employ_item1_time);
            img = (ImageView) v.findViewById(R.id.lib_employ_item1_img);
            protected_item1_img = (ImageView) v.findViewById(R.id.protected_item1_img);
            tv_number = (TextView) v.findViewById(R.id.tv_number);
            clickV = v.findViewById(R.id.lib_employ_item1_view);
            root = v.findViewById(R.id.root);
            v.setTag(this);
        }
    }

    /**
     * Holds the layout 2 child views, including the three LinearGrids whose tags cache their
     * adapters across rebinds. Like ViewHold1, it stores itself as the row's tag.
     */
    public class ViewHold2 {
        LinearGrid fileLG,ImgLG,contentLG;
        TextView fileTV, contextTV, nameTV, timeTV, lookedTV,tv_number;
        ImageView img;
        ImageView protected_item2_img;
        View clickV,root;
        LinearLayout lib_employ_lin,notSeeLin;
        public ViewHold2(View v) {
            lib_employ_lin = (LinearLayout) v.findViewById(R.id.lib_employ_item2_lin);
            notSeeLin = (LinearLayout) v.findViewById(R.id.lib_employ_item2_nosee);
            contextTV = (TextView) v.findViewById(R.id.lib_employ_item2_content);
            lookedTV = (TextView) v.findViewById(R.id.lib_employ_item2_looked);
            fileTV = (TextView) v.findViewById(R.id.employ_item2_fileT);
            fileLG = (LinearGrid) v.findViewById(R.id.lib_employ_file_LG);
            contentLG = (LinearGrid) v.findViewById(R.id.lib_employ_content_LG);
            ImgLG = (LinearGrid) v.findViewById(R.id.lib_employ_img_LG);
            nameTV = (TextView) v.findViewById(R.id.lib_employ_item2_name);
            timeTV = (TextView) v.findViewById(R.id.lib_employ_item2_time);
            img = (ImageView) v.findViewById(R.id.lib_employ_item2_img);
            protected_item2_img = (ImageView) v.findViewById(R.id.protected_item2_img);
            tv_number = (TextView) v.findViewById(R.id.tv_number);
            clickV = v.findViewById(R.id.lib_employ_item2_view);
            root = v.findViewById(R.id.root);
            v.setTag(this);
        }
    }

    /**
     * Clears the overlay flag and rebinds all rows, so every clickV becomes GONE. It is also
     * reached from the overlay's own touch listener.
     */
    public void hide() {
        isShow = false;
        notifyDataSetChanged();
    }

    /**
     * Sets the overlay flag and rebinds all rows, so every row shows its clickV overlay.
     */
    public void show() {
        isShow = true;
        notifyDataSetChanged();
    }

    /**
     * Called after the overlay hides itself on a touch; no PopupWindow is involved here.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnTaskDetailShopClickListener(OnTaskDetailShopClickListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the row as looked by setting the value 1, stores the emp flag, and refreshes the list.
     */
    public void updateItemLooked(boolean isEmp, int position) {
        TaskDetalItemData item = datas.get(position);
        item.setEmp(isEmp);
        item.setLooked(1);
        notifyDataSetChanged();
    }

    /**
     * Updates every entry with a matching work id, so duplicates all change. No refresh is
     * triggered here, so the new status and looked state appear only on the next rebind. Work ids
     * must be non-null for the equals call.
     */
    public void setWorkStatus(String worksId, int status) {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getWork_id().equals(worksId)) {
                datas.get(i).setWork_status(status);
                datas.get(i).setLooked(1);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String workid);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnMediaListener(OnMediaListener listener) {
        this.mediaListener = listener;
    }

    /**
     * Stores the icon and the playing row first, so a later bind of that row draws it. If the row
     * is bound now, its image adapter is updated at once.
     */
    public void setMediaResource(int position, int resource) {
        this.mediaResource = resource;
        this.playPosition = position;
        if (mediaMap.containsKey(this.playPosition)) {
            mediaMap.get(this.playPosition).setRedioImageResource(resource);
        }
    }

    /**
     * Restores the default icon on the playing row if it is bound, then sets playPosition to -1 so
     * no row matches in getView.
     */
    public void resetPlayPosition() {
        this.mediaResource = R.mipmap.taskdetail_yuyin;
        if (mediaMap.containsKey(this.playPosition)) {
            mediaMap.get(this.playPosition).setRedioImageResource(mediaResource);
        }
        playPosition = -1;

    }

    public interface LookedRecordListener {
        void record(int position,String workId);

        void gotoPhotoWall(String url,String photoId);
    }

    public void setOnRecordListener(LookedRecordListener listener) {
        this.lookedRecordListener = listener;
    }

    /**
     * Should run before rows are drawn: modelid picks the layout, userId and status feed the prize
     * badge, and taskid goes with every download started from this adapter.
     */
    public void setDetailData(String userId, int modelid, int status, String taskid) {
        this.taskUid = userId;
        this.model_id = modelid;
        this.task_status = status;
        this.taskid = taskid;
    }

    /**
     * Clears and then appends through addDatas, so the list is refreshed once, not twice.
     */
    public void setDatas(ArrayList<TaskDetalItemData> datas) {
        this.datas.clear();
        addDatas(datas);
    }
}
