package com.norreza.employer.android.util;

import com.google.gson.Gson;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.FileBean;
import com.milanix.networklib.helper.exception.ApiException;
import com.norreza.employer.android.repository.CommonRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads one image through the common upload endpoint, filed under the given attachment type and
 * object key, and reports the stored file as JSON together with its picture id.
 */
public final class ImageUploader {
    public static final ImageUploader INSTANCE = new ImageUploader();

    public interface UploadCallback {
        void onFailure(String error);

        void onSuccess(String imageJson, List<String> picIds);
    }

    private final CommonRepository repository = new CommonRepository();

    private ImageUploader() {
    }

    public void upload(String path, String fileType, String objType, final UploadCallback callback) {
        File file = new File(path);
        if (!file.exists()) {
            callback.onFailure("文件不存在");
            return;
        }
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        RequestBody typeBody = RequestBody.create(MediaType.parse("multipart/form-data"), fileType);
        RequestBody objBody = RequestBody.create(MediaType.parse("multipart/form-data"), objType);
        repository.uploadFile(typeBody, objBody, part, new Function1<BaseBean<FileBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<FileBean> bean) {
                if (bean.getStatus() && bean.getData() != null) {
                    List<String> picIds = new ArrayList<>();
                    picIds.add(String.valueOf(bean.getData().getId()));
                    callback.onSuccess(new Gson().toJson(bean.getData()), picIds);
                } else {
                    callback.onFailure("上传失败");
                }
                return Unit.INSTANCE;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException error) {
                callback.onFailure(error.getDisplayMessage());
                return Unit.INSTANCE;
            }
        });
    }
}
