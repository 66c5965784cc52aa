/*
 * Turns a task-detail response into a TaskDetalItemModel. The data object's term and ord arrays
 * become filter and sort option lists, and each entry of its data array becomes a
 * TaskDetalItemData. Each entry's attachments are split by file_ext into images, one cover and
 * downloadable files. json also appends one PhotoWallData per visible image to the caller's
 * photoList, so that list is shared output. jsonPics parses a separate picture response and, when
 * status is 1, groups its pictures into rows of three through pareDatas.
 */
package com.norreza.epwk_lib.jsonencode;

import com.norreza.epwk_lib.model.EmployChangeData;
import com.norreza.epwk_lib.model.PhotoWallData;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.TaskDetailAdData;
import com.norreza.epwk_lib.model.TaskDetailFile;
import com.norreza.epwk_lib.model.TaskDetailItemPics;
import com.norreza.epwk_lib.model.TaskDetalItemData;
import com.norreza.epwk_lib.model.TaskDetalItemModel;
import com.norreza.epwk_lib.util.TypeConversionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskDetailItemJson {

	/**
	 * Returns null if any key read with a getX call is missing, because that call throws and the
	 * outer catch swallows it; this includes required keys inside any single work entry. photoList
	 * may be null, and then no photo-wall entries are built.
	 */
	public static TaskDetalItemModel json(String response, ArrayList<PhotoWallData> photoList) {
		try {
			TaskDetalItemModel model = new TaskDetalItemModel();

			ArrayList<EmployChangeData> choices = new ArrayList<EmployChangeData>();
			ArrayList<EmployChangeData> sorts = new ArrayList<EmployChangeData>();

			// Every list below comes from this nested data object, not from the top level of the
			// response.
			JSONObject object = new JSONObject(response).getJSONObject("data");

			JSONArray array = object.getJSONArray("term");
			EmployChangeData changeData;
			// Each term entry's type becomes the option id and its name becomes the label; the ord
			// loop below does the same for the sort options.
			for (int i = 0, len = array.length(); i < len; i++) {
				JSONObject object1 = array.getJSONObject(i);
				changeData = new EmployChangeData();
				changeData.setId(object1.getString("type"));
				changeData.setName(object1.getString("name"));
				choices.add(changeData);
			}

			JSONArray array1 = object.getJSONArray("ord");
			for (int i = 0, len = array1.length(); i < len; i++) {
				JSONObject object1 = array1.getJSONObject(i);
				changeData = new EmployChangeData();
				changeData.setId(object1.getString("type"));
				changeData.setName(object1.getString("name"));
				sorts.add(changeData);
			}

			JSONArray json_arr = object.getJSONArray("data");

			JSONObject jsonObject;
			TaskDetalItemData taskDetalItemData;
			ArrayList<TaskDetalItemData> listItemDatas = new ArrayList<TaskDetalItemData>();
			ArrayList<TaskDetailFile> fileArray;
			ArrayList<PhotoWallModel> imgsJson;
			for (int i = 0, size = json_arr.length(); i < size; i++) {
				jsonObject = json_arr.getJSONObject(i);

				taskDetalItemData = new TaskDetalItemData();

				taskDetalItemData.setWork_id(jsonObject.getString("work_id"));
				taskDetalItemData.setUid(jsonObject.getString("uid"));
				taskDetalItemData.setQuote(jsonObject.getString("quote"));
				taskDetalItemData.setCycle(jsonObject.getString("cycle"));
				taskDetalItemData.setWork_address(jsonObject.getString("work_address"));
				taskDetalItemData.setWork_status(jsonObject.getInt("work_status"));
				taskDetalItemData.setWork_desc(jsonObject.getString("work_desc"));
				taskDetalItemData.setWork_time(jsonObject.getString("work_time"));
				taskDetalItemData.setHide_work(jsonObject.getInt("hide_work"));
				taskDetalItemData.setWork_compositor(jsonObject.getInt("work_compositor"));
				taskDetalItemData.setNew_username(jsonObject.getString("new_username"));
				taskDetalItemData.setShop_id(jsonObject.getString("shop_id"));
				taskDetalItemData.setLooked(jsonObject.getInt("view_status"));
				taskDetalItemData.setShop_level(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "shop_level")));
				taskDetalItemData.setW_level(JsonFormat.getJSONString(jsonObject, "w_level"));
				taskDetalItemData.setUser_pic(JsonFormat.getJSONString(jsonObject, "user_pic"));
				taskDetalItemData.setWork_flag(jsonObject.getString("flag"));

				// Only flags 1 and 2 carry work_desc2 annotations, and for other flags
				// setDetailAdDatas is never called. Here work_desc2 is read with getJSONArray, so
				// if it is missing the whole parse ends with null.
				if (jsonObject.getString("flag").equals("1") || jsonObject.getString("flag").equals("2")) {
					ArrayList<TaskDetailAdData> taskDetailAdDatas = new ArrayList<TaskDetailAdData>();
					JSONArray jsonArray33 = jsonObject.getJSONArray("work_desc2");
					if (jsonArray33 != null && jsonArray33.length() > 0) {
						TaskDetailAdData taskDetailAdData;
						JSONObject object33;
						for (int j = 0, size2 = jsonArray33.length(); j < size2; j++) {
							object33 = jsonArray33.getJSONObject(j);

							taskDetailAdData = new TaskDetailAdData();
							taskDetailAdData.setAd(object33.getString("original_text"));
							taskDetailAdData.setDesc(object33.getString("annotate_text"));
							taskDetailAdDatas.add(taskDetailAdData);

						}
					}

					taskDetalItemData.setDetailAdDatas(taskDetailAdDatas);
				}

				// work_cunnar is read in its own try, so a missing or non-numeric value leaves the
				// setter uncalled while the rest of the item is still parsed.
				try {
					taskDetalItemData.setWork_cunnar(jsonObject.getInt("work_cunnar"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				JSONArray jsonArray = jsonObject.getJSONArray("work_file");

                int len = jsonArray.length();

                fileArray = new ArrayList<>();
                imgsJson = new ArrayList<>();
                ArrayList<PhotoWallModel> coverList = new ArrayList<>();

                for (int j = 0; j < len; j++) {
                    JSONObject iobject = jsonArray.getJSONObject(j);

                    // file_ext picks the bucket. 1 is an image that also keeps its thumbnail and
                    // takes the work id as its photo id, 2 is the cover, 3 is a downloadable file,
                    // and any other value is ignored.
                    int file_ext = iobject.getInt("file_ext");

                    String save_name = iobject.getString("save_name");
                    String name = iobject.getString("file_name");
                    String thumb_name = JsonFormat.getJSONString(iobject, "thumb_save_name");
                    switch (file_ext) {
                        case 1:
                            PhotoWallModel imgdata = new PhotoWallModel();
                            imgdata.setPhotoUrl(save_name);
                            imgdata.setPhotoName(name);
                            imgdata.setType(file_ext);
                            imgdata.setPhotoThumbUrl(thumb_name);
                            imgdata.setPhotoId(taskDetalItemData.getWork_id());
                            imgsJson.add(imgdata);
                            break;
                        case 2:
                            // only the first entry of this type is kept
                            if (coverList.size() <= 0) {
                                PhotoWallModel photoData = new PhotoWallModel();
                                photoData.setPhotoUrl(save_name);
                                photoData.setPhotoName(name);
                                photoData.setType(file_ext);
                                coverList.add(photoData);
                            }
                            break;
                        case 3:
                            TaskDetailFile file = new TaskDetailFile();
                            file.setType(file_ext);
                            file.setFileUrl(save_name);
                            file.setName(name);
                            fileArray.add(file);
                            break;
                        default:
                            break;
                    }
                }

				// Wall entries are built only for works whose hide_work is not 1, and only from
				// type-1 images. This runs before the cover is prepended, so covers never reach
				// the wall.
				if (photoList != null && taskDetalItemData.getHide_work() != 1) {
					int datasize = imgsJson.size();
					for (int j = 0; j < imgsJson.size(); j++) {
						PhotoWallModel item = imgsJson.get(j);
						PhotoWallData photoWallData = new PhotoWallData();
						photoWallData.setNew_username(taskDetalItemData.getNew_username());
						photoWallData.setWork_desc(taskDetalItemData.getWork_desc());
						photoWallData.setWork_status(taskDetalItemData.getWork_status());
						photoWallData.setWork_cunnar(taskDetalItemData.getWork_cunnar());
						photoWallData.setWork_id(taskDetalItemData.getWork_id());

						photoWallData.setPhotoUrl(item.getPhotoUrl());
						photoWallData.setPhotoThumbUrl(item.getPhotoThumbUrl());

						// Position is 1-based and num is this work's image count. For example,
						// three images give positions 1, 2 and 3, each with num 3.
						photoWallData.setPostion(j + 1);
						photoWallData.setNum(datasize);

						photoList.add(photoWallData);
					}
				}
				// The cover goes in front of the images, so a work with a cover and two images
				// ends with imgArray [cover, img1, img2].
				imgsJson.addAll(0, coverList);
				coverList.clear();
				taskDetalItemData.setFileArray(fileArray);
				taskDetalItemData.setImgArray(imgsJson);
				listItemDatas.add(taskDetalItemData);
			}

			model.setChoiceArray(choices);
			model.setSortArray(sorts);
			model.setItemDatas(listItemDatas);

			return model;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Always returns an object, never null. optInt and optString default status to 0 and msg to an
	 * empty string, and datas is set only when status is 1.
	 */
	public static TaskDetailItemPics jsonPics(String response) {
		TaskDetailItemPics taskDetailItemPics = new TaskDetailItemPics();
		try {
			JSONObject jsonObject = new JSONObject(response);
			taskDetailItemPics.setStatus(jsonObject.optInt("status"));
			taskDetailItemPics.setMsg(jsonObject.optString("msg"));
			if (taskDetailItemPics.getStatus() == 1){
				String data = jsonObject.optString("data");
				taskDetailItemPics.setDatas(pareDatas(data));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return taskDetailItemPics;
	}

	/**
	 * Returns an empty list when the text is not a JSON array or the array is empty.
	 */
	private static List<TaskDetailItemPics> pareDatas(String response){
		List<TaskDetailItemPics> list = new ArrayList<TaskDetailItemPics>();
		try{
			JSONArray array = new JSONArray(response);
			if (array.length() >0){
				TaskDetailItemPics tdip = new TaskDetailItemPics();
				// group pictures into rows of three
				for (int x = 0; x < array.length();x++){
					// An element that is not an object yields null here. The next call then
					// throws, and the catch returns only the rows already completed.
					JSONObject jo = array.optJSONObject(x);
					TaskDetailItemPics td = new TaskDetailItemPics();
					td.setFile_id(jo.optString("file_id"));
					td.setWork_id(jo.optString("work_id"));
					td.setPic(jo.optString("pic"));
					tdip.addItem(td);
					// A row closes after every third picture (x = 2, 5, 8 …) or at the last
					// picture. For example, seven pictures give rows of 3, 3 and 1.
					if (x % 3 == 2 || x == array.length() - 1){
						list.add(tdip);
						tdip = new TaskDetailItemPics();
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return list;
	}
}
