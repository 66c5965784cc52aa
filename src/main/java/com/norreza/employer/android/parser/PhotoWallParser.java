/*
 * Flattens a photo-wall response into one PhotoWallData row per image. parsePhotoWall reads the
 * nested data.data array of works and collects each work's image files (file_ext 1) into a
 * temporary PhotoWallModel list. Then, unless the work is hidden, it copies the work's fields onto
 * one row per image, along with the image's 1-based position and the work's image count.
 */
package com.norreza.employer.android.parser;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.PhotoWallData;
import com.norreza.epwk_lib.model.PhotoWallModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoWallParser {

    /**
     * Any exception, from malformed JSON to a missing key in one work, aborts the whole parse and
     * returns null instead of a partial list, so callers have to handle null.
     */
    public static ArrayList<PhotoWallData> parsePhotoWall(String jsonstr){
        try {
            ArrayList<PhotoWallData> list=new ArrayList<>();
            JSONObject allobj=new JSONObject(jsonstr);
            JSONObject dataObj=allobj.getJSONObject("data");
            JSONArray linearray=dataObj.getJSONArray("data");
            int len=linearray.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj=linearray.getJSONObject(i);
                String work_id=obj.getString("work_id");
                int work_status=obj.getInt("work_status");
                String work_desc=obj.getString("work_desc");
                int hide_work=obj.getInt("hide_work");
                String new_username=obj.getString("new_username");
                int work_cunnar=obj.getInt("work_cunnar");

                JSONArray photosrray=obj.getJSONArray("work_file");
                int photonum=photosrray.length();
                ArrayList<PhotoWallModel> photolists=new ArrayList<>();
                for (int j = 0; j < photonum; j++) {
                    JSONObject photosObj=photosrray.getJSONObject(j);
                    int type=photosObj.getInt("file_ext");
                    String photoUrl=photosObj.getString("save_name");
                    String photoName=photosObj.getString("file_name");
                    String photothumbUrl= JsonFormat.getJSONString(photosObj,"thumb_save_name");
                    // Only entries whose file_ext is 1 become photos; other types are read but
                    // skipped, so position and count later refer only to the kept images.
                    if (type==1) {
                        PhotoWallModel model=new PhotoWallModel();
                        model.setPhotoUrl(photoUrl);
                        model.setPhotoName(photoName);
                        model.setType(type);
                        model.setPhotoThumbUrl(photothumbUrl);
                        model.setPhotoId(work_id); //需要在photoId 保存 对应的 work_id
                        photolists.add(model);
                    }
                }
                if (hide_work!=1) { //==1则隐藏
                    // For example, a visible work with three kept images yields three rows with
                    // positions 1, 2 and 3, each with num 3. A hidden work, or one with no kept
                    // images, yields no rows.
                    int size = photolists.size();
                    for (int j = 0; j < size; j++) {
                        PhotoWallModel model = photolists.get(j);
                        PhotoWallData data = new PhotoWallData();
                        data.setNew_username(new_username);
                        data.setWork_desc(work_desc);
                        data.setWork_status(work_status);
                        data.setWork_cunnar(work_cunnar);
                        data.setWork_id(work_id);
                        data.setPhotoUrl(model.getPhotoUrl());
                        data.setPhotoThumbUrl(model.getPhotoThumbUrl());
                        data.setPostion(j + 1);  //position 从1开始
                        data.setNum(size);
                        list.add(data);
                    }
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
