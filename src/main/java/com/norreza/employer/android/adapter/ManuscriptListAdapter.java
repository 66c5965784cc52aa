/*
 * Lists manuscript submissions, each with a checkbox, formatted content, a grid of downloadable
 * files and a grid of images or media. Checked rows are tracked in a map from row position to
 * manuscript id. The map feeds getCheckedIds, getCheckedCount and getTotalPrice, and every change
 * is reported to an OnSelectCountListener. A second map from position to image-grid adapter lets
 * setSelectedRadio and resetSelection restyle the radio image of one row. getView keeps that map
 * current as rows are recycled.
 */
package com.norreza.employer.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.ManuscriptListData;
import com.norreza.epwk_lib.adapter.FileAdapter;
import com.norreza.epwk_lib.adapter.ImgAdpter;
import com.norreza.epwk_lib.listener.OnMediaListener;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.TaskDetailFile;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.service.FileDownloadServer;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.LinearGrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ManuscriptListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private ArrayList<ManuscriptListData> items;
	/**
	 * Keys are row positions, not ids, so the map is only valid for the current list. replaceItems
	 * clears it together with the items.
	 */
	private HashMap<Integer, String> checkedMap;
	private PhotoWallPopWindow photoWallPopup;
	private String selectedFileName = "";
	private String selectedFileUrl = "";
	/**
	 * Holds the image-grid adapter currently bound to each visible position. Recycled grids move
	 * between positions, so getView removes the old mapping before adding the new one.
	 */
	private HashMap<Integer, ImgAdpter> imgAdapters;
	/**
	 * A value of -1 means no row is selected. getView applies selectedResId to the row at this
	 * position when it binds it.
	 */
	private int selectedPosition = -1;
	private int selectedResId = R.mipmap.radio_checked;
	private OnSelectCountListener countListener;
	private OnMediaListener mediaListener;
	private String taskId;

	public ManuscriptListAdapter(Activity activity, String taskId) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		items = new ArrayList<ManuscriptListData>();
		this.taskId = taskId;
		imgAdapters = new HashMap<Integer, ImgAdpter>();
		checkedMap = new HashMap<Integer, String>();
	}

	public ManuscriptListData getItemAt(int pos){
		return items.get(pos);
	}

	public void clearChecked(){
		checkedMap.clear();
	}

	/**
	 * The resource is stored for later binds. It is also applied at once if that row's image grid
	 * is currently bound.
	 */
	public void setSelectedRadio(int pos,int resId){
		selectedResId = resId;
		selectedPosition = pos;
		if(imgAdapters.containsKey(selectedPosition)){
			imgAdapters.get(selectedPosition).setRedioImageResource(selectedResId);
		}
	}

	public void setSelectCountListener(OnSelectCountListener countListener){
		this.countListener = countListener;
	}

	public void setMediaListener(OnMediaListener mediaListener) {
		this.mediaListener = mediaListener;
	}

	public void appendItems(ArrayList<ManuscriptListData> data){
		items.addAll(data);
		notifyDataSetChanged();
	}

	public int getCheckedCount(){
		return checkedMap.size();
	}

	public void replaceItems(ArrayList<ManuscriptListData> data) {
		items.clear();
		clearChecked();
		imgAdapters.clear();
		appendItems(data);
	}

	/**
	 * Produces a comma-separated list of the checked manuscript ids, for example "12,7". HashMap
	 * order is not defined, so the ids are not in row order. With nothing checked the result is an
	 * empty string.
	 */
	public String getCheckedIds(){
		StringBuffer buffer = new StringBuffer();
		for(Map.Entry<Integer, String> entry : checkedMap.entrySet()){
			if(buffer.length()<=0){
				buffer.append(entry.getValue());
			}else{
				buffer.append(","+entry.getValue());
			}
		}
		return buffer.toString();
	}

	/**
	 * The first item's work price is multiplied by the number of checked rows, for example 50 with
	 * 3 checked gives 150. The list must hold at least one item.
	 */
	public double getTotalPrice(){
		return Util.doubleMultiply(items.get(0).getWork_price(), checkedMap.size());
	}

	/**
	 * The default radio resource is restored on the selected row before the position is cleared,
	 * because once it is -1 the row can no longer be found.
	 */
	public void resetSelection(){
		selectedResId = R.mipmap.radio_checked;
		if(imgAdapters.containsKey(selectedPosition)){
			imgAdapters.get(selectedPosition).setRedioImageResource(selectedResId);
		}
		selectedPosition = -1;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
	                    ViewGroup arg2) {
		ManuscriptHolder holder = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.task_manuscript_item_layout, null);
			holder = new ManuscriptHolder(convertView);
		}
		// The holder constructor sets itself as the tag, so reading the tag works for both new and
		// recycled rows.
		holder = (ManuscriptHolder)convertView.getTag();
		// Only the last row hides its divider; for example, with 5 items the row at position 4.
		if (position + 1 == items.size()) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		final ManuscriptListData item = items.get(position);
		holder.shopNameView.setText(item.getShopName());
		WebTextFormat.getInstance().setWebText(activity, item.getContext(), holder.contentView);
		holder.dateView.setText(item.getDate());
		// The old listener is removed before setChecked. Otherwise a recycled checkbox would fire
		// its previous row's listener and change the wrong map entry.
		holder.checkBox.setOnCheckedChangeListener(null);
		if(checkedMap.containsKey(position)){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if(isChecked){
					checkedMap.put(position, item.getManuscriptID());
				}else{
					checkedMap.remove(position);
				}
				if(countListener!=null){
					countListener.onCountChanged(checkedMap.size());
				}
			}
		});
		final ArrayList<TaskDetailFile> files = item.getFiles();
		if(files.size()>0){
			holder.fileGrid.setVisibility(View.VISIBLE);
			// The grid's tag caches its FileAdapter. The adapter and the grid's layout are set up
			// once per grid, and later binds only swap in the new file list.
			if(holder.fileGrid.getTag()==null){
				FileAdapter fileAdapter = new FileAdapter(activity, holder.fileGrid);
				fileAdapter.setDatas(files);
				holder.fileGrid.setLine(2);
				holder.fileGrid.setDividerWidth(DensityUtil.dp2px(activity, 10f));
				holder.fileGrid.setDividerHeight(DensityUtil.dp2px(activity, 5f));
				holder.fileGrid.setAdapter(fileAdapter, 0);
				holder.fileGrid.setTag(fileAdapter);
			}else{
				((FileAdapter)holder.fileGrid.getTag()).setDatas(files);
			}
		}else{
			holder.fileGrid.setVisibility(View.GONE);
		}

		holder.fileGrid.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener_L() {
			@Override
			public void onLinearGridClickListener(View view, int position) {
				selectedFileName = files.get(position).getName();
				selectedFileUrl = files.get(position).getFileUrl();
				new EpDialog(activity, activity.getString(R.string.whetherdownloadfile,
						selectedFileName), new EpDialog.CommonDialogListener() {
					@Override
					public void cancel(EpDialog dialog) {
					}
					@Override
					public void ok() {
						Intent download = new Intent(activity,
								FileDownloadServer.class);
						download.putExtra("url", selectedFileUrl);
						download.putExtra("name", selectedFileName);
						download.putExtra("id", taskId);
						download.putExtra("paths",
								SDCardUtil.createSDDir(
										activity.getPackageName()).getPath());
						activity.startService(download);
					}
				}).show();
			}
		});

		final ArrayList<PhotoWallModel> imgUrls = item.getImgUrls();
		if(imgUrls.size()>0){
			holder.imageGrid.setVisibility(View.VISIBLE);
			ImgAdpter adapter = null;
			if(holder.imageGrid.getTag()==null){
				adapter = new ImgAdpter(activity, holder.imageGrid);
				adapter.setDatas(imgUrls);
				holder.imageGrid.setLine(5);
				holder.imageGrid.setDividerWidth(DensityUtil.dp2px(activity, 3f));
				holder.imageGrid.setDividerHeight(DensityUtil.dp2px(activity, 3f));
				holder.imageGrid.setAdapter(adapter, 0);
				holder.imageGrid.setTag(adapter);
			}else{
				adapter = (ImgAdpter)holder.imageGrid.getTag();
				adapter.setDatas(imgUrls);
			}
			// If this adapter was mapped under an earlier position, that mapping is removed first,
			// so each adapter stays under the one position it now shows.
			imgAdapters.values().remove(adapter);
			imgAdapters.put(position, adapter);
			if(position==selectedPosition){
				adapter.setRedioImageResource(selectedResId);
			}
		}else{
			holder.imageGrid.setVisibility(View.GONE);
			// A row without images drops its recycled grid adapter from the map, so selection
			// calls no longer reach it.
			imgAdapters.values().remove(holder.imageGrid.getTag());
		}
		holder.imageGrid.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener_L() {
			@Override
			public void onLinearGridClickListener(View view, int index) {
				ArrayList<PhotoWallModel> imageUrls = item.getImgUrls();
				PhotoWallModel photoWallModel = imageUrls.get(index);
				// type 1 opens the photo wall, type 2 is handed to the media listener
				switch (photoWallModel.getType()) {
					case 1:
						// The photo wall receives only type 1 entries. The clicked index is
						// shifted down by the non-image entries before it. For example, with
						// video, image, video, image and a click on index 3, two entries are
						// skipped and the wall opens at 1.
						int count = imageUrls.size();
						ArrayList<PhotoWallModel> models = new ArrayList<PhotoWallModel>();
						int videoCount = 0;
						for(int i=0;i<count;i++){
							PhotoWallModel wallModel = imageUrls.get(i);
							if(wallModel.getType() == 1){
								models.add(wallModel);
							}else if(i<index){
								videoCount++;
							}
						}
						// A single popup is created lazily and reused for every later click.
						if(photoWallPopup == null){
							photoWallPopup = new PhotoWallPopWindow(activity);
						}
						photoWallPopup.setDatas(models, index-videoCount);
						break;
					case 2:
						if(mediaListener!=null){
							mediaListener.onPlay(1, position, photoWallModel.getPhotoUrl());
						}
						break;
				}
			}
		});
		return convertView;
	}


	private class ManuscriptHolder {
		private CheckBox checkBox;
		private TextView shopNameView;
		private TextView contentView;
		private TextView dateView;
		private LinearGrid imageGrid;
		private LinearGrid fileGrid;
		private View divider;
		ManuscriptHolder(View convertView){
			checkBox = convertView.findViewById(R.id.checkbox);
			shopNameView =convertView.findViewById(R.id.shopName);
			imageGrid = convertView.findViewById(R.id.grid_single);
			fileGrid = convertView.findViewById(R.id.fileGrid);
			contentView = convertView.findViewById(R.id.content);
			dateView = convertView.findViewById(R.id.date);
			divider = convertView.findViewById(R.id.divider);
			convertView.setTag(this);
		}
	}


	public interface OnSelectCountListener{
		public void onCountChanged(int count);
	}
}
