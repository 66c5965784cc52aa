/*
 * Builds and fills the header of a task detail screen. The constructor inflates one layout and
 * wires its widgets, adapters and click handlers. setData then copies a TaskDetailData into the
 * widgets, shows or hides sections, and builds one row per supplementary description. It also
 * stores taskId, contactData and the row-image adapters, which the file, image, contact and media
 * handlers read later, so setData must run before those handlers are useful. Callers attach the
 * result through getView(). They feed login, message, media and settings callbacks through the
 * setters.
 */
package com.norreza.epwk_lib.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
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
import java.util.HashMap;

/**
 * Serves as the checked-change listener that collapses or expands the description. It is also the
 * click listener for the skill banner's image and close button.
 */
public class TaskDetialHeadView implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{
	private Activity activity;
	private View view;
	private TextView lib_detail_titleTV,tv_task_type,lib_detail_money, task_classify_tv, lib_detail_text_head1TV, 
	              lib_detail_text_head2TV, lib_detail_yqTV, lib_detail_taskidTV, lib_detail_contentTV, 
	              lib_detail_text_head4TV,lib_detail_timeTV,post_name_tv;
	
	private LinearLayout lib_detail_contact, lib_detail_visLinear;
	private LinearLayout lib_detail_contact_lin;
	private TasTypeItemView task_type_view;
	private LinearGrid fileLG, imgLG;
	private FileAdapter fileAdapter;
	private ImgAdpter imgAdpter;
	private TextView empler_head_text;
	/**
	 * Line limit applied to the description text when it is collapsed by close().
	 */
	private static final int MAXLINE = 5;
	private RelativeLayout require_layout;
	private LinearGrid task_yqLG;
	private YqAdapter yqAdapter;
	private LinearLayout lin_up,ll_supply;
	private RelativeLayout skill_linear;
	private View skill_line;
	private TextView skill_content;
	private LinearLayout llHead;
	private ImageView skill_img,skill_close;
	private TextView lib_detail_shopname;
	private TaskServiceView tab_service;
	private ToSettingOnclickListener toSettingOnclickListener;
	
	/**
	 * sharedManager and otherManager are assigned before initView. The contact click handler built
	 * there reads sharedManager only when a click happens.
	 */
	public TaskDetialHeadView(Activity activity) {
		this.activity = activity;
		sharedManager = SharedManager.getInstance(activity);
		otherManager = OtherManager.getInstance(activity);
		// Inflated with no parent, so the caller must add the returned view somewhere through
		// getView().
		this.view = LayoutInflater.from(activity).inflate(R.layout.layout_lib_taskdetail_head, null);
		initView();
	}
	
	private void initView() {
		this.llHead = (LinearLayout) view.findViewById(R.id.ll_head1);
		this.empler_head_text = (TextView) view.findViewById(R.id.empler_head_text);
		this.tab_service = (TaskServiceView) view.findViewById(R.id.tab_service);
		lib_detail_titleTV = (TextView) view.findViewById(R.id.lib_detail_title);
		tv_task_type = (TextView) view.findViewById(R.id.tv_task_type);
		lib_detail_money = (TextView) view.findViewById(R.id.lib_detail_money);
		task_classify_tv = (TextView) view.findViewById(R.id.task_classify_tv);
		post_name_tv = (TextView) view.findViewById(R.id.post_name_tv);
		lib_detail_text_head1TV = (TextView) view.findViewById(R.id.lib_detail_text_head1);
		lib_detail_text_head2TV = (TextView) view.findViewById(R.id.lib_detail_text_head2);
		task_type_view = (TasTypeItemView) view.findViewById(R.id.task_type_view);
		lib_detail_text_head4TV = (TextView) view.findViewById(R.id.lib_detail_text_head4);
		require_layout = (RelativeLayout) view.findViewById(R.id.require_layout);
		lib_detail_yqTV = (TextView) view.findViewById(R.id.lib_detail_yq);
		lib_detail_taskidTV = (TextView) view.findViewById(R.id.lib_detail_taskid);
		lib_detail_contentTV = (TextView) view.findViewById(R.id.lib_detail_content);
		lib_detail_timeTV = (TextView) view.findViewById(R.id.lib_detail_time);
		lib_detail_shopname = (TextView) view.findViewById(R.id.lib_detail_shopname);
		lin_up= (LinearLayout) view.findViewById(R.id.lin_up);
		skill_linear = (RelativeLayout) view.findViewById(R.id.skill_linear);
		skill_line = view.findViewById(R.id.skill_line);
		skill_content = (TextView) view.findViewById(R.id.skill_content);
		skill_img = (ImageView) view.findViewById(R.id.skill_img);
		skill_close = (ImageView) view.findViewById(R.id.skill_close);
		skill_img.setOnClickListener(this);
		skill_close.setOnClickListener(this);
		task_yqLG = (LinearGrid)  view.findViewById(R.id.lib_detail_yq_type);
		task_yqLG.setLine(5);
		task_yqLG.setDividerHeight(DensityUtil.dp2px(activity, 0));
		// YqAdapter is an inner class, so it inflates its items with this view's activity.
		yqAdapter = new YqAdapter(task_yqLG);
		task_yqLG.setAdapter(yqAdapter, 0);
		lib_detail_visLinear = (LinearLayout) view.findViewById(R.id.lib_detail_vis);
		fileLG = (LinearGrid) view.findViewById(R.id.lib_detail_file);
		imgLG = (LinearGrid)  view.findViewById(R.id.lib_detail_pic);
		lib_detail_contact_lin = (LinearLayout)  view.findViewById(R.id.lib_detail_contact_lin);
		lib_detail_contact = (LinearLayout)  view.findViewById(R.id.lib_detail_contact);
		ll_supply = (LinearLayout) view.findViewById(R.id.ll_supply);
		fileLG.setDividerWidth(DensityUtil.dp2px(activity, 3));
		fileLG.setDividerHeight(DensityUtil.dp2px(activity, 3));
		fileAdapter = new FileAdapter(activity, fileLG);
		fileLG.setAdapter(fileAdapter, 0);
		// fileClick and imgClick are field initializers, which run before the constructor body, so
		// they are already non-null here.
		fileLG.setOnLinearGridItemClickListener(fileClick);		
		
		imgLG.setLine(5);
		imgLG.setDividerWidth(DensityUtil.dp2px(activity, 3));
		imgLG.setDividerHeight(DensityUtil.dp2px(activity, 3));
		imgAdpter = new ImgAdpter(activity, imgLG);
		imgLG.setAdapter(imgAdpter, 0);
		imgLG.setOnLinearGridItemClickListener(imgClick);
			
		// An empty access token counts as logged out and goes to the login listener. Otherwise one
		// popup is created lazily, reused, and given the contactData stored by the latest setData
		// call, which is null before setData runs.
		lib_detail_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sharedManager.getUser_Access_Token().equals("")){
					if(listener != null){
						listener.OnLogin();
					}
				} else {
					if(contactPopupWindow == null){
						contactPopupWindow = new ContactPopupWindow(activity);
					}
					contactPopupWindow.setData(contactData);
					contactPopupWindow.setOnSendMsgListener(msgListener);
				}
			}
		});
	}

	public View getView(){
		return view;
	}
	
	
	/**
	 * Checked collapses the description and unchecked expands it.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			close();
		} else {
			open();
		}
	}
	
	/**
	 * Collapses only when the text exceeds MAXLINE. For example, 8 lines hides the attachments and
	 * caps the text at 5 lines, while 3 lines leaves both unchanged. getLineCount is 0 before the
	 * text has been laid out, so nothing collapses then.
	 */
	private void close(){
		int line = lib_detail_contentTV.getLineCount();
		if(line > MAXLINE){
		  lib_detail_visLinear.setVisibility(View.GONE);
		  lib_detail_contentTV.setMaxLines(MAXLINE);
	    }
	}
	
	/**
	 * Shows the attachments again only if either adapter holds items. The large max-lines value
	 * lifts the cap for any realistic description.
	 */
	private void open(){
		if(fileAdapter.getCount() > 0 || imgAdpter.getCount() > 0){ 
			lib_detail_visLinear.setVisibility(View.VISIBLE);
		    }
		lib_detail_contentTV.setMaxLines(100000);
	}
	
	private TaskDetailData taskDetailData;

	/**
	 * Fills every section from data and decides each section's visibility. Calling it again
	 * replaces the earlier content, including the supplementary rows, which are removed and
	 * rebuilt.
	 */
	public void setData(TaskDetailData data){
		taskDetailData = data;
		// Status "0" hides the banner and its divider. "1" shows the banner with a message naming
		// the industry. "2" shows it with the not-set message. Any other value shows the banner
		// with whatever image and text it already had.
		if(taskDetailData.getSkill_status().equals("0")){
			skill_linear.setVisibility(View.GONE);
			skill_line.setVisibility(View.GONE);
		}else{
			skill_linear.setVisibility(View.VISIBLE);
			if(taskDetailData.getSkill_status().equals("1")){
				skill_img.setImageResource(R.mipmap.taskdetail_torwdt);
				skill_content.setText(activity.getString(R.string.skill_set_error,taskDetailData.getIndus_id_name()));
			}else if(taskDetailData.getSkill_status().equals("2")){
				skill_img.setImageResource(R.mipmap.taskdetail_tosetting);
				skill_content.setText(activity.getString(R.string.skill_no_set));
			}
		}
		task_type_view.setData(taskDetailData.getStatusDatas(),taskDetailData.getNow_status());
		tab_service.setData(taskDetailData.getServicetag());
		// For employers the banner stays hidden whatever the skill status is, overriding the
		// visibility set above.
		if (BaseApplication.getInstance().isEmployer()) {
			skill_linear.setVisibility(View.GONE);
		}
		otherManager.saveIndus(data.getIndus_id());
		if(fileAdapter == null){
		  fileAdapter = new FileAdapter(activity, fileLG);
	      }
		if(imgAdpter == null){
		   imgAdpter = new ImgAdpter(activity, imgLG);
	      }
		// Stored for later clicks: the download intents send taskId, and the contact popup
		// receives contactData.
		taskId = data.getTaskID();
		contactData = taskDetailData.getContact();
		// Only the value 0 hides the contact row; any other value shows it.
		if(taskDetailData.getIs_show_contact()==0){
			lib_detail_contact_lin.setVisibility(View.GONE);
		}else{
			lib_detail_contact_lin.setVisibility(View.VISIBLE);
		}
		tv_task_type.setText(taskDetailData.getHead3());
		lib_detail_titleTV.setText(taskDetailData.getTitle());
		lib_detail_money.setText(taskDetailData.getMoney());
		task_classify_tv.setText(taskDetailData.getIndus_id_name());
		// Captured as final for the header click, which opens a popup with this text. The header
		// is disabled when the text is null or empty, so no empty popup can open.
		final String rewardContent= taskDetailData.getRewardContent();
		llHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CaseExplainPopup(activity).showPopup(v,rewardContent);
			}
		});
		if(rewardContent== null||rewardContent.equals("")){
			llHead.setEnabled(false);
		}else{
			llHead.setEnabled(true);
		}
		lib_detail_text_head1TV.setText(taskDetailData.getHead1());
		lib_detail_text_head2TV.setText(taskDetailData.getHead2());
		lib_detail_timeTV.setText(taskDetailData.getTaskTime());
		// An empty head4 hides its line. Otherwise the value is formatted by WKStringUtil.taskTime
		// and rendered as HTML.
		if(taskDetailData.getHead4().equals("")){
			lib_detail_text_head4TV.setVisibility(View.GONE);
		}else{
			lib_detail_text_head4TV.setText(Html.fromHtml(WKStringUtil.taskTime(taskDetailData.getHead4())));
			lib_detail_text_head4TV.setVisibility(View.VISIBLE);
		}
		lib_detail_taskidTV.setText(taskId);
		WebTextFormat.getInstance().setWebText(activity, taskDetailData.getContent() , lib_detail_contentTV);
		// The publisher line and shop name use the shop name when one is present and fall back to
		// the user name otherwise.
		if(TextUtil.isEmpty(taskDetailData.getShop_name())){
			post_name_tv.setText(String.format("发布者：%s",taskDetailData.getUserName()));
			lib_detail_shopname.setText(taskDetailData.getUserName());
		}else{
			post_name_tv.setText(String.format("发布者：%s",taskDetailData.getShop_name()));
			lib_detail_shopname.setText(taskDetailData.getShop_name());
		}
		
		
		if(!TextUtil.isEmpty(taskDetailData.getTask_condition_msg())){
			lib_detail_yqTV.setVisibility(View.VISIBLE);
			lib_detail_yqTV.setText(taskDetailData.getTask_condition_msg());
		}else{
			lib_detail_yqTV.setVisibility(View.GONE);
		}
		
		// setDatas replaces the requirement list. The section is shown only when the list is
		// non-empty. The check below can still hide it.
		yqAdapter.setDatas(data.getRequires());
		if(yqAdapter.getCount() <= 0){
			require_layout.setVisibility(View.GONE);
		}else{
			require_layout.setVisibility(View.VISIBLE);
		}
		// Overrides the check above. With three requirements but no access token, or an empty
		// condition message, the section stays hidden.
		if(sharedManager.getUser_Access_Token().equals("")
				||TextUtil.isEmpty(taskDetailData.getTask_condition_msg())){
			require_layout.setVisibility(View.GONE);
		}
		
		
		// The attachment container is hidden only when both lists are empty. Each grid is then
		// hidden on its own, so a task with images but no files shows only the image grid.
		fileAdapter.setDatas(data.getFileDatas());
		imgAdpter.setDatas(data.getImgDatas());
		if(fileAdapter.getCount() <= 0 && imgAdpter.getCount() <= 0){
        	lib_detail_visLinear.setVisibility(View.GONE);
        }else{
        	lib_detail_visLinear.setVisibility(View.VISIBLE);
        }
		if(imgAdpter.getCount() <= 0) {
            imgLG.setVisibility(View.GONE);
        } else {
            imgLG.setVisibility(View.VISIBLE);
        }
        
        if(fileAdapter.getCount() <= 0){
            fileLG.setVisibility(View.GONE);
        }else{
            fileLG.setVisibility(View.VISIBLE);
        }
        // Clearing first keeps repeated setData calls from stacking rows. Null entries are skipped
        // but still use up their index i.
        if(taskDetailData.getTask_desc_new()!=null&&taskDetailData.getTask_desc_new().size()>0){
        	ll_supply.removeAllViews();
        	ll_supply.setVisibility(View.VISIBLE);
        	for(int i=0;i<taskDetailData.getTask_desc_new().size();i++){
        		final TaskDetailData data1=taskDetailData.getTask_desc_new().get(i);
        		if(data1!=null){
        			View detail_lv = LayoutInflater.from(activity).inflate(R.layout.layout_supply_item, null);
        			TextView tv_time=(TextView)detail_lv.findViewById(R.id.tv_time);
        			TextView tv_status=(TextView)detail_lv.findViewById(R.id.tv_status);
        			TextView tv_content=(TextView)detail_lv.findViewById(R.id.tv_content);
        			LinearGrid lg_file = (LinearGrid) detail_lv.findViewById(R.id.lg_file);
        			LinearGrid lg_pic = (LinearGrid) detail_lv.findViewById(R.id.lg_pic);
        			
        			tv_time.setText(data1.getExt_checktime());
        			// Status 0, 1 and -1 each set a label and color. Any other status leaves the
        			// label as the layout defines it.
        			if(data1.getExt_status()==0){
        				tv_status.setTextColor(Color.parseColor("#323232"));
        				tv_status.setText("待审核");
        			}else if(data1.getExt_status()==1){
        				tv_status.setTextColor(Color.parseColor("#41B12B"));
        				tv_status.setText("审核通过");
        			}else if(data1.getExt_status()==-1){
        				tv_status.setTextColor(Color.parseColor("#DF4432"));
        				tv_status.setText("审核失败");
        			}
        			tv_content.setText(data1.getExt_desc());
        			
        			//添加文件
        			if(data1.getFileDatas()!=null&&data1.getFileDatas().size()>0){
        				// Each row gets its own FileAdapter, captured as final by its listener. A
        				// click on a file shows the same confirm-and-download flow as fileClick,
        				// using the main task's taskId.
        				lg_file.setVisibility(View.VISIBLE);
        				lg_file.setDividerWidth(DensityUtil.dp2px(activity, 3));
        				lg_file.setDividerHeight(DensityUtil.dp2px(activity, 3));
        				final FileAdapter adapter = new FileAdapter(activity, lg_file);
        				lg_file.setAdapter(adapter, 0);
        				lg_file.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener_L() {
        					
        					@Override
        					public void onLinearGridClickListener(View view, int position) {
        						final String fileName = adapter.getFileName(position);
        						final String fileUrl = adapter.getFileUrl(position);
        						new EpDialog(activity, activity.getString(R.string.lib_file_content_value, fileName), new EpDialog.CommonDialogListener() {
        							
        							@Override
        							public void ok() {
        								Intent intent = new Intent(activity, FileDownloadServer.class);
        								intent.putExtra("url", fileUrl);
        								intent.putExtra("name", fileName);
        								intent.putExtra("id", taskId);
        								intent.putExtra("paths", SDCardUtil.createSDDir(activity.getPackageName()).getPath());
        								activity.startService(intent);
        							}
        							
        							@Override
        							public void cancel(EpDialog dialog) {
        								
        							}
        						}).show();
        					}
        				});
        				// Data goes in after the adapter and listener are attached to the row's
        				// grid.
        				adapter.setDatas(data1.getFileDatas());
        			}else{
        				lg_file.setVisibility(View.GONE);
        			}
        			//添加图片
        			if(data1.getImgDatas()!=null&&data1.getImgDatas().size()>0){
        				
        				// mediaMap is created only once some row has images. Until then it stays
        				// null, which resetPlayPosition and setMediaResource(int,int) must handle.
        				if(mediaMap == null){
        					mediaMap = new HashMap<>();
        				}	
        				lg_pic.setVisibility(View.VISIBLE);
		    	        lg_pic.setLine(5);
		    	        lg_pic.setDividerWidth(DensityUtil.dp2px(activity, 3));
		    	        lg_pic.setDividerHeight(DensityUtil.dp2px(activity, 3));
        				final ImgAdpter picAdapter = new ImgAdpter(activity, lg_pic);
        				final int index=i;
        				// The key is the row's index in task_desc_new, not its position among
        				// added views. With entries [null, withImages] the key is 1. A later
        				// setData call replaces the adapter stored under the same index.
        				mediaMap.put(index, picAdapter);
        				lg_pic.setAdapter(picAdapter, 0);
        				lg_pic.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener_L() {
        					@Override
        					public void onLinearGridClickListener(View view, int position) {
        						// Uses the same photo-wall index shift as imgClick. For clips it
        						// passes TYPE_MEDIA and the row index, which match the mediaMap
        						// key that setMediaResource(int,int) looks up.
        						PhotoWallModel photoWallModel = picAdapter.getData(position);
        						int type = photoWallModel.getType();
        						switch(type){
        						case 1:
        							ArrayList<PhotoWallModel> data = picAdapter.getDatas();
        							int size = data.size();
        							ArrayList<PhotoWallModel> pData = new ArrayList<PhotoWallModel>();
        							int otherCount = 0;
        							for(int i = 0; i < size; i++){
        								PhotoWallModel photo = data.get(i); 
        								if(photo.getType() == 1){
        									pData.add(photo);
        								} else if (i < position) {
        									otherCount++;
        								}
        							}
        							if(popWindow == null){
        								popWindow = new PhotoWallPopWindow(activity);
        							}
        							popWindow.setDatas(pData, position - otherCount);
        							break;
        						case 2:
        							if(mediaListener != null)
        								mediaListener.onPlay(TYPE_MEDIA, index, photoWallModel.getPhotoUrl());
        							break;
        						}
        					}
        				});
        				picAdapter.setDatas(data1.getImgDatas());
        			}else{
        				lg_pic.setVisibility(View.GONE);
        			}
        			ll_supply.addView(detail_lv);
        		}
        			
        	}
        }else {
        	ll_supply.setVisibility(View.GONE);
        }
	}

	/**
	 * The listener set here receives the skill banner image clicks dispatched in onClick.
	 */
	public void setToSettingOnclickListener(ToSettingOnclickListener listener) {
		this.toSettingOnclickListener = listener;
	}

	/**
	 * onClick calls toRwdt for skill status "1" and toSetting for status "2".
	 */
	public interface ToSettingOnclickListener {
		void toSetting();
		void toRwdt();
	}

	/**
	 * Before setData, taskDetailData is null and a tap on the skill image does nothing. Status "0"
	 * also does nothing. The close button hides the banner until a later setData shows it again.
	 */
	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.skill_img){
			if(taskDetailData!=null){
				switch (taskDetailData.getSkill_status()){
					case "0":
						break;
					case"1":
						if(toSettingOnclickListener!=null){
							toSettingOnclickListener.toRwdt();
						}
						break;
					case"2":
						if(toSettingOnclickListener!=null){
							toSettingOnclickListener.toSetting();
						}
						break;
				}
			}

		}else if(view.getId()==R.id.skill_close){
			skill_linear.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Passed to onPlay for clips in supplementary rows. Clips in the main image grid pass 0
	 * instead.
	 */
	private static final int TYPE_MEDIA = 2;

	private OnLoginListener listener;
	private SharedManager sharedManager;
	private OtherManager otherManager;
	private String taskId;
	
	/**
	 * Asks for confirmation with the file name in the message. On ok it starts FileDownloadServer
	 * with the URL, name, task id and a directory derived from the package name. Cancel does
	 * nothing.
	 */
	private LinearGrid.OnLinearGridItemClickListener_L fileClick = new LinearGrid.OnLinearGridItemClickListener_L(){

		@Override
		public void onLinearGridClickListener(View view, int position) {
			final String fileName = fileAdapter.getFileName(position);
			final String fileUrl = fileAdapter.getFileUrl(position);
			new EpDialog(activity, activity.getString(R.string.lib_file_content_value, fileName), new EpDialog.CommonDialogListener() {
				
				@Override
				public void ok() {  
					Intent intent = new Intent(activity, FileDownloadServer.class);
					intent.putExtra("url", fileUrl);
					intent.putExtra("name", fileName);
					intent.putExtra("id", taskId);
					intent.putExtra("paths", SDCardUtil.createSDDir(activity.getPackageName()).getPath());
					activity.startService(intent);
				}
				
				@Override
				public void cancel(EpDialog dialog) {
					
				}
			}).show();
		}
	};
	
	private PhotoWallPopWindow popWindow;
	/**
	 * Type 1 opens the photo wall, which is created once and reused. Type 2 forwards the clip URL
	 * to mediaListener. Any other type is ignored.
	 */
	private LinearGrid.OnLinearGridItemClickListener_L imgClick = new LinearGrid.OnLinearGridItemClickListener_L() {
		@Override
		public void onLinearGridClickListener(View view, int position) {
			PhotoWallModel photoWallModel = imgAdpter.getData(position);
			int type = photoWallModel.getType();
			switch(type){
			case 1:
				// The photo wall gets only type 1 items, so the tapped position is shifted down by
				// the count of other items before it. For example, with [clip, photo, photo] a tap on
				// position 2 gives otherCount 1 and opens pData index 1.
				ArrayList<PhotoWallModel> data = imgAdpter.getDatas();
				int size = data.size();
				ArrayList<PhotoWallModel> pData = new ArrayList<PhotoWallModel>();
				int otherCount = 0;
				for(int i = 0; i < size; i++){
					PhotoWallModel photo = data.get(i); 
					if(photo.getType() == 1){
					   pData.add(photo);
				    } else if (i < position) {
				       otherCount++;
				    }
				}
				if(popWindow == null){
					popWindow = new PhotoWallPopWindow(activity);
				}
				popWindow.setDatas(pData, position - otherCount);
				break;
			case 2:
				// Row index -1 marks a clip from the main grid, set apart from supplementary rows,
				// which send their row index.
				if(mediaListener != null)
				 mediaListener.onPlay(0, -1, photoWallModel.getPhotoUrl());
				break;
			}
		}
	};
	
	
	
	private ContactData contactData;
	private ContactPopupWindow contactPopupWindow;
	private OnSendMsgListener msgListener;
	public void setOnSendMsgListener(OnSendMsgListener listener){
		this.msgListener = listener;
	}
	public void setOnLoginListener(OnLoginListener listener){
		this.listener = listener;
	}
	
	/**
	 * Puts the default voice icon back on the adapter at playPosition and clears the position. If
	 * mediaMap was never created, containsKey throws, the catch prints the trace, and playPosition
	 * keeps its old value.
	 */
	public void resetPlayPosition(){
		try{
			mediaResource = R.mipmap.taskdetail_yuyin;
			if(mediaMap.containsKey(playPosition)){
				mediaMap.get(playPosition).setRedioImageResource(mediaResource);
			}
			playPosition = -1;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * -1 means no supplementary clip is marked as playing.
	 */
	private int playPosition = -1;
	private int mediaResource = R.mipmap.taskdetail_yuyin;
	/**
	 * Changes the icon only in the main image grid. The mediaResource and playPosition fields are
	 * left untouched.
	 */
	public void setMediaResource(int rid){
			imgAdpter.setRedioImageResource(rid);
	}
	
	/**
	 * Row index in task_desc_new mapped to that row's image adapter, filled by setData.
	 */
	private HashMap<Integer, ImgAdpter> mediaMap;
	
	/**
	 * Records the resource and position first, then updates the matching row's adapter. A position
	 * with no stored adapter only updates the fields, which resetPlayPosition later uses.
	 */
	public void setMediaResource(int playPosition, int resources){
		try{
			this.mediaResource = resources;
			this.playPosition = playPosition;
			if(mediaMap.containsKey(this.playPosition)){
				mediaMap.get(this.playPosition).setRedioImageResource(mediaResource);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Turns the contact row's focus and click handling on or off together.
	 */
	public void setClickEnable(boolean flag){
    	lib_detail_contact.setFocusable(flag);
		lib_detail_contact.setClickable(flag);
    }

	public void setNumText(String str) {
		empler_head_text.setText(str);
	}
	
	private OnMediaListener mediaListener;
	public void setOnMediaListener(OnMediaListener listener){
		this.mediaListener = listener;
	}
		

	
	/**
	 * Adapter for the requirement icons. It keeps its own list, and the LinearGrid given to it
	 * receives the refresh calls.
	 */
	public class YqAdapter implements LinearGrid.GridAdapter{
		private ArrayList<TaskDetailRequire> datas;
		private LinearGrid lg;
		public YqAdapter(LinearGrid lg){
			this.lg = lg;
			datas = new ArrayList<TaskDetailRequire>();
		}
		/**
		 * Appends the new entries and refreshes the grid. A null list makes ArrayList.addAll
		 * throw.
		 */
		public void addDatas(ArrayList<TaskDetailRequire> datas){
			this.datas.addAll(datas);
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// datas is set in the constructor and never reassigned, so this is in practice the
			// list size.
			return datas == null ? 0 : datas.size();
		}

		@Override
		public View getView(int position, View convertView) {
			final ViewHold holder;
			TaskDetailRequire data = datas.get(position);
			final int reqType=data.getType();
			final int state = data.getState();
			final String name=data.getName();
			final String provinceNick=data.getProvince_nick();
			// The passed convertView is ignored and a new item is inflated for every position.
			convertView = LayoutInflater.from(activity).inflate(R.layout.layout_taskdetail_yq_item, null);
			holder = new ViewHold(convertView,reqType);
			// Only unmet requirements, those whose state is not 1, react to a click. They show a
			// toast chosen by type 1 to 5. Type 4 includes the name and type 5 includes the
			// province nick. Other types show nothing.
			holder.content_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(state!=1){
						if(reqType==1){
							WKToast.show(activity,"雇主要求保证原创威客参与，你不满足条件无法参与任务");
						}else if(reqType==2){
							WKToast.show(activity,"雇主要求保证完成威客参与，你不满足条件无法参与任务");
						}else if(reqType==3){
							WKToast.show(activity,"雇主要求保证售后威客参与，你不满足条件无法参与任务");
						}else if(reqType==4){
							WKToast.show(activity,"雇主要求"+name+"威客参与，你不满足条件无法参与任务");
						}else if(reqType==5){
							WKToast.show(activity,"雇主要求"+provinceNick+"品以上威客参与，你不满足条件无法参与任务");
						}
					}
				}
			});

			// State 1 marks a met requirement with a check icon and grey text. Any other state
			// gets a warning icon and darker text.
			if(state == 1){
				holder.yq_img.setImageResource(R.mipmap.gou_36x36_icon);
				holder.yq_text.setTextColor(Color.parseColor("#cacaca"));
			}else{
				holder.yq_img.setImageResource(R.mipmap.gantan_42x41_icon);
				holder.yq_text.setTextColor(Color.parseColor("#434353"));
			}
			// Types 1 to 5 each get a fixed label. Other types keep the layout's text.
			if(reqType==1){
				holder.yq_text.setText("保证原创");
			}else if(reqType==2){
				holder.yq_text.setText("保证完成");
			}else if(reqType==3){
				holder.yq_text.setText("保证售后");
			}else if(reqType==4){
				holder.yq_text.setText("地域限制");
			}else if(reqType==5){
				holder.yq_text.setText("品级限制");
			}
			return convertView;
		}

		public void notifyDataSetChanged() {
			lg.notifyDataSetChanged(0);
		}
		
		/**
		 * Replaces the list rather than appending, by clearing it before addDatas, which also
		 * triggers the refresh.
		 */
		public void setDatas(ArrayList<TaskDetailRequire> datas){
			this.datas.clear();
			addDatas(datas);
		}
		/**
		 * Holds the three views of one requirement item, found by id in the inflated item.
		 */
		public class ViewHold{
			private ImageView yq_img;
			private TextView yq_text;
			private LinearLayout content_layout;
			public ViewHold(View view, int pos){
				content_layout  = (LinearLayout) view.findViewById(R.id.content_layout);
				yq_img = (ImageView) view.findViewById(R.id.yq_img);
				yq_text = (TextView) view.findViewById(R.id.yq_text);
			}
		}
	}







}
