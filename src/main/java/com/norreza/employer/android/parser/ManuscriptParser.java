/*
 * Builds a ManuscriptData from a manuscript detail response. parseManuscript reads the "data"
 * object field by field. It sorts the work_file entries into images, one cover and attachments,
 * picks a share picture, and fills the price list through parsePriceList. Most keys are read with
 * get* calls, so one missing required key makes the whole result null; only a few keys are handled
 * as optional.
 */
package com.norreza.employer.android.parser;

import com.norreza.employer.android.model.ManuscriptData;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.Pin_Rank;
import com.norreza.epwk_lib.model.PriceData;
import com.norreza.epwk_lib.model.TaskDetailAdData;
import com.norreza.epwk_lib.model.TaskDetailFile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManuscriptParser {
    /**
     * Returns null on any failure, never a partly filled object. Only the keys wrapped in their
     * own try blocks (the second button pair, is_realname and work_cunnar) may be missing without
     * that effect.
     */
    public static ManuscriptData parseManuscript(String resultStr){
        ManuscriptData manuscriptData = new ManuscriptData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            JSONObject job = jsonObject.getJSONObject("data");
            manuscriptData.setUid(job.getString("uid"));
            manuscriptData.setUpWorkId(job.getString("back_work"));
            manuscriptData.setNexWorkId(job.getString("next_work"));
            manuscriptData.setUserIcon(job.getString("pic"));
            manuscriptData.setUserName(job.getString("username"));
            manuscriptData.setIsC(job.getInt("integrity"));
            manuscriptData.setIsS(job.getInt("chief_designer"));
            manuscriptData.setVip(job.getString("shop_level_txt"));
            manuscriptData.setPin(job.getString("w_level_txt"));
            // The three rank counters are required ints; if any one is missing, the whole parse
            // fails.
            Pin_Rank pin_rank = new Pin_Rank();
            pin_rank.setDiamond(job.getInt("zuanshi"));
            pin_rank.setTiara(job.getInt("huangguan"));
            pin_rank.setTiara_star(job.getInt("wanguan"));
            manuscriptData.setPin_rank(pin_rank);
            manuscriptData.setXy(job.getString("credit_score"));
            manuscriptData.setHp(job.getString("w_good_rate"));
            manuscriptData.setMoney(job.getString("quote"));
            manuscriptData.setZq(job.getString("cycle"));
            manuscriptData.setDq(job.getString("work_address"));
            manuscriptData.setContent(job.getString("work_desc"));
            manuscriptData.setTime(job.getString("work_time"));
            manuscriptData.setNum(job.getString("comment_count"));
            manuscriptData.setButtonType(job.getInt("buttonvalue"));
            manuscriptData.setButtonValue(job.getString("buttonname"));
            manuscriptData.setWork_cash(job.getString("work_cash"));
            manuscriptData.setLooked(job.getInt("view_status"));
            manuscriptData.setIs_report(job.getInt("is_report"));
            // Both second-button keys share one try block. If buttonvalue_two is missing, neither
            // is set; if only buttonname_two is missing, the value is kept but the name is not.
            try {
                manuscriptData.setButtonvalue_two(job.getInt("buttonvalue_two"));
                manuscriptData.setButtonname_two(job.getString("buttonname_two"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // shijia is read through JsonFormat.getJSONInt instead of getInt, unlike the fields
            // around it.
            manuscriptData.setShijia(JsonFormat.getJSONInt(job, "shijia"));
            manuscriptData.setWorkTitle(job.getString("work_title"));
            manuscriptData.setWork_status(job.getInt("work_status"));
            manuscriptData.setShopId(job.getString("shop_id"));
            manuscriptData.setWork_compositor(job.getInt("work_compositor"));
            manuscriptData.setHide_work(job.getInt("hide_work"));
            manuscriptData.setShareUrl(job.getString("url"));
            try {
                manuscriptData.setIs_realname(job.getString("is_realname"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String flag = job.getString("flag");
            manuscriptData.setFlag(flag);
            // work_desc2 is read only when flag is "1" or "2", and then it must be present as an
            // array or the parse returns null. For any other flag, the ad data array is never set.
            // Each entry pairs original_text with annotate_text.
            if(flag.equals("1") || flag.equals("2")){
                ArrayList<TaskDetailAdData> taskDetailAdDatas = new ArrayList<>();
                JSONArray jsonArray = job.getJSONArray("work_desc2");
                if(jsonArray != null && jsonArray.length() > 0){
                    int len = jsonArray.length();
                    for(int i = 0; i < len; i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        TaskDetailAdData adData = new TaskDetailAdData();
                        adData.setAd(object.getString("original_text"));
                        adData.setDesc(object.getString("annotate_text"));
                        taskDetailAdDatas.add(adData);
                    }
                }
                manuscriptData.setAdDataArray(taskDetailAdDatas);
            }
            try {
                manuscriptData.setWork_cunnar(job.getInt("work_cunnar"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONArray jsonArray = job.getJSONArray("work_file");
            int len = jsonArray.length();
            ArrayList<PhotoWallModel> photoWallList = new ArrayList<>();
            ArrayList<PhotoWallModel> coverPohotoWallList = new ArrayList<>();
            ArrayList<TaskDetailFile> taskDetailFiles = new ArrayList<>();
            // file_ext chooses the bucket: 1 goes to the image list, 2 to the cover list and 3 to
            // the attachments, and any other value is skipped. All four keys are read before the
            // switch, so they must exist even for skipped entries.
            for(int i = 0; i < len; i++){
                JSONObject object = jsonArray.getJSONObject(i);
                int type = object.getInt("file_ext");
                String photo_id = object.getString("file_id");
                String photo_name = object.getString("file_name");
                String photo_url = object.getString("save_name");
                switch (type){
                    case 1:
                        PhotoWallModel model1 = new PhotoWallModel();
                        model1.setType(type);
                        model1.setPhotoId(photo_id);
                        model1.setPhotoName(photo_name);
                        model1.setPhotoUrl(photo_url);
                        photoWallList.add(model1);
                        break;
                    case 2:
                        // Only the first file_ext 2 entry is kept as the cover; later ones are
                        // dropped.
                        if(coverPohotoWallList.size() <= 0) {
                            PhotoWallModel model2 = new PhotoWallModel();
                            model2.setType(type);
                            model2.setPhotoId(photo_id);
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
            // The share picture is chosen before the cover is merged in. It is the first file_ext
            // 1 image, or picurl when there is none, so a cover image alone never becomes the
            // share picture.
            String sharePic;
            if(photoWallList.size() <= 0){
                sharePic = job.getString("picurl");
                manuscriptData.setSharePic(sharePic);
            }else{
                PhotoWallModel photoWallModel = photoWallList.get(0);
                manuscriptData.setSharePic(photoWallModel.getPhotoUrl());
            }
            // Prepending puts the cover first. For example, entries with ext 2, 1, 2, 3, 1 give
            // images [cover, first image, second image], one attachment, and a share picture from
            // the first image. Clearing the cover list afterwards leaves the copied entry in
            // photoWallList.
            photoWallList.addAll(0, coverPohotoWallList);
            coverPohotoWallList.clear();
            manuscriptData.setImgArray(photoWallList);
            manuscriptData.setFileArray(taskDetailFiles);
            // Price parsing has its own catch, so a bad work_type list cannot make the manuscript
            // null.
            ArrayList<PriceData> priceDatas = parsePriceList(job);
            manuscriptData.setPriceDatas(priceDatas);
            return manuscriptData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps each work_type entry's type and value to a price id and name. On failure it returns the
     * entries parsed so far, possibly none, and never null.
     */
    private static ArrayList<PriceData> parsePriceList(JSONObject job) {
        ArrayList<PriceData> datas = new ArrayList<>();
        try {
            JSONArray array = job.getJSONArray("work_type");
            int len = array.length();
            for (int i = 0; i < len; i++) {
                PriceData data = new PriceData();
                JSONObject object = array.getJSONObject(i);
                data.setPrice_id(object.getString("type"));
                data.setPrice_name(object.getString("value"));
                datas.add(data);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return datas;
    }
}
