/*
 * Parses work-related responses: price types and terms into PriceData lists, a manuscript list
 * with its files, and a single count_hg number. Every method reads from the top-level "data"
 * object. On failure each returns null, or 0 for the count, instead of a partial result.
 */
package com.norreza.employer.android.parser;

import com.norreza.employer.android.model.ManuscriptListData;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.PriceData;
import com.norreza.epwk_lib.model.TaskDetailFile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkJsonParser {
	//价格列表
	public static ArrayList<PriceData> parseWorkTypes(String jsonString) {
		// Reads data.work_type the same way ManuscriptParser.parsePriceList does, but starts from
		// raw text and returns null instead of a partial list when anything fails.
		try {
			ArrayList<PriceData> priceDatas;
			priceDatas = new ArrayList<>();
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONObject tasklistobject = jsonObject.getJSONObject("data");
			JSONArray tempobject = tasklistobject.getJSONArray("work_type");
			int len = tempobject.length();
			for (int i = 0; i < len; i++) {
				PriceData tempData = new PriceData();
				JSONObject jobject = tempobject.getJSONObject(i);
				tempData.setPrice_id(jobject.getString("type"));
				tempData.setPrice_name(jobject.getString("value"));
				priceDatas.add(tempData);
			}
			return priceDatas;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

    /**
     * Each entry of the nested data.data array becomes one ManuscriptListData, with work_price
     * read as a double. A missing key in any entry makes the whole call return null.
     */
    public static ArrayList<ManuscriptListData> parseManuscriptList(String jsonString) {
        try {
            ArrayList<ManuscriptListData> manuscriptDatas = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject object = jsonObject.getJSONObject("data");
            JSONArray tempobject = object.getJSONArray("data");
            int len = tempobject.length();
            for (int i = 0; i < len; i++) {
                ManuscriptListData tempData = new ManuscriptListData();
                JSONObject jobject = tempobject.getJSONObject(i);
                tempData.setManuscriptID(jobject.getString("work_id"));
                tempData.setShopName(jobject.getString("new_username"));
                tempData.setContext(jobject.getString("work_desc"));
                tempData.setDate(jobject.getString("work_time"));
                tempData.setWork_price(jobject.getDouble("work_price"));

                JSONArray jsonArray = jobject.getJSONArray("work_file");
                int len1 = jsonArray.length();
                ArrayList<PhotoWallModel> photoWallList = new ArrayList<>();
                ArrayList<PhotoWallModel> coverPohotoWallList = new ArrayList<>();
                ArrayList<TaskDetailFile> taskDetailFiles = new ArrayList<>();
                // Files are sorted as in ManuscriptParser: file_ext 1 goes to images, the first
                // file_ext 2 becomes the cover, 3 goes to attachments, and others are skipped.
                // file_id is not read here, and every image gets the same fixed photo id text.
                for(int j = 0; j < len1; j++){
                    JSONObject job = jsonArray.getJSONObject(j);
                    int type = job.getInt("file_ext");
                    String photo_name = job.getString("file_name");
                    String photo_url = job.getString("save_name");
                    switch (type){
                        case 1:
                            PhotoWallModel model1 = new PhotoWallModel();
                            model1.setType(type);
                            model1.setPhotoId("服务器未返回id");
                            model1.setPhotoName(photo_name);
                            model1.setPhotoUrl(photo_url);
                            photoWallList.add(model1);
                            break;
                        case 2:
                            if(coverPohotoWallList.size() <= 0) {
                                PhotoWallModel model2 = new PhotoWallModel();
                                model2.setType(type);
                                model2.setPhotoId("服务器未返回id");
                                model2.setPhotoName(photo_name);
                                model2.setPhotoUrl(photo_url);
                                coverPohotoWallList.add(model2);
                            }
                            break;
                        case 3:
                            TaskDetailFile taskDetailFile = new TaskDetailFile();
                            taskDetailFile.setType(type);
                            taskDetailFile.setName(photo_name);
                            taskDetailFile.setFileUrl(photo_url);
                            taskDetailFiles.add(taskDetailFile);
                            break;
                    }
                }
                // The single cover is placed ahead of the images; for example, ext 1, 2, 1 gives
                // [cover, image, image].
                photoWallList.addAll(0, coverPohotoWallList);
                coverPohotoWallList.clear();
                tempData.setImgUrls(photoWallList);
                tempData.setFiles(taskDetailFiles);
                manuscriptDatas.add(tempData);
            }
            return manuscriptDatas;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

	/**
	 * Returns 0 both when count_hg really is 0 and when the response cannot be parsed, so the two
	 * cases look the same to the caller.
	 */
	public static int parseHgCount(String jsonString) {
		try {
            int count_hg;
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONObject object = jsonObject.getJSONObject("data");
			count_hg = object.getInt("count_hg");
			return count_hg;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

	//周期列表
	public static ArrayList<PriceData> parseTermPrices(String jsonString) {
		// Reads data.term and takes the name from "name", where parseWorkTypes uses "value".
		// Returns null on any failure.
		try {
			ArrayList<PriceData> priceDatas = new ArrayList<>();
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONObject tasklistobject = jsonObject.getJSONObject("data");
			JSONArray tempobject = tasklistobject.getJSONArray("term");
			int len = tempobject.length();
			for (int i = 0; i < len; i++) {
				PriceData tempData = new PriceData();
				JSONObject jobject = tempobject.getJSONObject(i);
				tempData.setPrice_id(jobject.getString("type"));
				tempData.setPrice_name(jobject.getString("name"));
				priceDatas.add(tempData);
			}
			return priceDatas;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
