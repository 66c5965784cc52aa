/*
 * Builds the plain string that a request signature is based on; no hashing happens here. Every
 * getSignature variant returns SALT, then key-value pairs joined with no separators and sorted by
 * key, then SALT again. Body or URL-parameter pairs always come before header pairs. The variants
 * differ only in where the body pairs come from: a JSON string flattened by sortAsciiJson, OkGo
 * URL params, OkHttp form fields, or the short parts of a multipart body.
 */
package com.norreza.epwk_lib.util;

import com.google.gson.Gson;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUtil {

    /**
     * Wraps each built string at both its start and its end.
     */
    private final static String SALT = "YOUR_SIGN_SALT";
    /**
     * Public and not read anywhere in this class.
     */
    public final static String APP_ID = "YOUR_APP_ID";

    /**
     * Example: for the body {"b":true,"a":2} and one header token=x, the result is SALT + "a2b1" +
     * "tokenx" + SALT. If the body does not parse, it contributes nothing, and only the headers
     * are placed between the two salts.
     */
    public static String getSignature(HttpHeaders params, String body) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(SALT);//追加token到首位

        //对json自己排序
        String jsonStr = sortAsciiJson(body);
        stringBuffer.append(jsonStr);//追加json数据 ，可能为空字符串


        // Reads OkGo's headersMap field directly; a null or empty map adds nothing.
        LinkedHashMap<String, String> map = params.headersMap;


        //1.获取集合的key列表
        if (map != null && map.size() > 0) {//是否不为空和长度

            List<String> keys = new ArrayList<String>(map.keySet());

            //2.排序  Collections.sort按字母正序排序
            Collections.sort(keys);

            for (String k : keys) {
                stringBuffer.append(k).append(map.get(k));
            }
        }

        stringBuffer.append(SALT);//末尾添加token

        return stringBuffer.toString();

    }

    /**
     * URL parameters are appended before the headers, and for each key only its first value is
     * used, so page=[1,2] contributes "page1". A key mapped to an empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    public static String getSignature(HttpHeaders params, HttpParams strings) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(SALT);//追加token到首位


        LinkedHashMap<String, List<String>> mapList = strings.urlParamsMap;

        if (mapList != null && mapList.size() > 0) {
            List<String> listKeys = new ArrayList<>(mapList.keySet());
            Collections.sort(listKeys);
            for (String k : listKeys) {
                // Parameters are sorted separately from the headers, so a parameter key never
                // sorts in among the header keys.
                stringBuffer.append(k).append(mapList.get(k).get(0));
            }
        }

        LinkedHashMap<String, String> map = params.headersMap;

        //1.获取集合的key列表
        if (map != null && map.size() > 0) {//是否不为空和长度

            List<String> keys = new ArrayList<String>(map.keySet());

            //2.排序  Collections.sort按字母正序排序
            Collections.sort(keys);

            for (String k : keys) {
                stringBuffer.append(k).append(map.get(k));
            }
        }

        stringBuffer.append(SALT);//末尾添加token

        return stringBuffer.toString();

    }

    // 按key排序拼接json的键值，Boolean转为1或0，解析失败返回空字符串
    public static String sortAsciiJson(String json) {
        // Only top-level keys are sorted. Nested objects and arrays are appended as their JSON
        // text, and a JSON null is appended as "null". For example, {"b":false,"a":"x"} gives
        // "axb0".
        String resultString = "";
        try {
            // 接收一个json对象。
            JSONObject jsonObject = new JSONObject(json);
            // 字母排序
            ArrayList<String> arrayList = new ArrayList<String>();
            StringBuilder valuesSb = new StringBuilder();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) // 读取所有key
            {
                String key = iterator.next().toString();
                arrayList.add(key);
            }
            // An empty object {} yields an empty string, the same as a parse failure.
            Collections.sort(arrayList); // 排序
            int len = arrayList.size();
            // 拼接字符串。
            for (int i = 0; i < len; i++) {
                String key2 = arrayList.get(i);
                valuesSb.append(key2);
                // The Number branch and the final else branch append the same text; only Boolean
                // values are rewritten, to 1 or 0.
                Object o = jsonObject.get(key2);
                // 转换Boolean
                if (o instanceof Number) {
                    valuesSb.append(o);
                } else if (o instanceof Boolean) {
                    if ((Boolean) o) {
                        valuesSb.append(1);
                    } else {
                        valuesSb.append(0);
                    }
                } else {
                    valuesSb.append(o);
                }
            }
            resultString = valuesSb.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultString;
    }


    // 将排序后的headers与SALT拼接
    public static String getSignature(Headers headers) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(SALT);
        if (headers.size() > 0) {
            Set<String> keys = headers.names();
            Iterator<String> iterator = keys.iterator();
            List<String> listKeys = new ArrayList<>();
            while (iterator.hasNext()) {
                listKeys.add(iterator.next());
            }
            Collections.sort(listKeys);
            for (String k : listKeys) {
                stringBuilder.append(k).append(headers.get(k));
            }
        }

        stringBuilder.append(SALT);
        return stringBuilder.toString();
    }


    /**
     * Form fields whose names contain "[]" are grouped by the name without the brackets, and their
     * values are serialized together as a Gson JSON array. For example, tag[]=a, tag[]=b and id=5
     * produce SALT + "id5" + "tag[\"a\",\"b\"]" + the sorted headers + SALT.
     */
    public static String getSignature(Headers headers, FormBody formBody) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(SALT);//追加token到首位

        LinkedHashMap <String , String> map = new LinkedHashMap<>();
        ArrayList<String> fieldNames = new ArrayList <String> ();
        Map<String, Object> mapValue = new LinkedHashMap<String, Object>();
        Map<String, Object> arrayFields = new LinkedHashMap<String, Object>();

        //只能拿到带[]的数组 。具体操作时可以作为唯一变量用是否不为0来判断是否存在数组对象。如果存在就去重构。
        for (int i = 0; i < formBody.size(); i++) {
            if(formBody.name(i).contains("[]")){
                // Only registers the array key here; its value stays null until the next loop
                // fills it in.
                arrayFields.put(formBody.name(i).replace("[]",""),null);
            }

        }

        // Calling put on keys that already exist, during entrySet iteration, only replaces values
        // and does not change the map's structure, so the iteration continues without a
        // ConcurrentModificationException.
        for (Map.Entry<String, Object> entry : arrayFields.entrySet()) {
            List<String> values = new ArrayList<>();
            for (int i = 0; i < formBody.size(); i++) {
                if(formBody.name(i).contains("[]")){
                    if(formBody.name(i).replace("[]","").equals(entry.getKey())){
                        values.add(formBody.value(i));
                    }
                }
            }
            arrayFields.put(entry.getKey(),values);
        }



        for (int i = 0; i < formBody.size(); i++) {
            String key = formBody.name(i).replace("[]","");
            if(arrayFields.containsKey(key)){
                String json =  new Gson().toJson(arrayFields.get(key));//转字符串
                mapValue.put(key,json);
                // Array keys are added to fieldNames only once, but a repeated plain name is added
                // each time; the later map.put calls then keep a single entry holding that name's
                // last value.
                if(!fieldNames.contains(key)){
                    fieldNames.add(key);
                }

            }else{
                mapValue.put(formBody.name(i),formBody.value(i));
                fieldNames.add(formBody.name(i));
            }
            L.d("请求体", "index = " + i + "  name= " + formBody.name(i) + " value= " + formBody.value(i)
                    + " \n encoded name " + formBody.encodedName(i) + " encoded value" + formBody.encodedValue(i));

        }

        //序列mapValue



        //1.获取集合的key列表
        if (mapValue != null && mapValue.size() > 0) {//是否不为空和长度

            // The keys are put in sorted order here and sorted again below; the second sort leaves
            // the same order.
            Collections.sort(fieldNames);

            for (String k : fieldNames) {
                map.put(k,(String) mapValue.get(k));

            }
        }

        if (map.size() > 0) {//是否不为空和长度

            List<String> keys = new ArrayList<String>(map.keySet());

            //2.排序  Collections.sort按字母正序排序
            Collections.sort(keys);

            for (String k : keys) {

                stringBuilder.append(k).append(map.get(k));

            }
        }

        // Headers follow the form fields and use the same sorted name-value pairs as the
        // headers-only variant.
        if (headers.size() > 0) {
            Set<String> keys = headers.names();
            Iterator<String> iterator = keys.iterator();
            List<String> listKeys = new ArrayList<>();
            while (iterator.hasNext()) {
                listKeys.add(iterator.next());
            }
            Collections.sort(listKeys);
            for (String k : listKeys) {
                stringBuilder.append(k).append(headers.get(k));
            }
        }

        stringBuilder.append(SALT);
        return stringBuilder.toString();
    }


    // 只有长度小于100的部分参与拼接
    public static String getSignature(Headers headers, MultipartBody multipartBody) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(SALT);//追加token到首位

        LinkedHashMap <String , String> map = new LinkedHashMap<>();

        ArrayList<String> fieldNames = new ArrayList <String> ();

        Map<String, Object> mapValue = new LinkedHashMap<String, Object>();

        try {
            final Buffer buffer = new Buffer();
            multipartBody.writeTo(buffer);

            String body = buffer.readUtf8();
            // Lines are split on "\n", and the "\r" is removed afterwards, so CRLF line endings
            // still match.
            String [] lines = body.split("\n");

            for (String s : lines) {
                if(s.contains("Content-Disposition")){
                    // Only the prefix is removed, so a file part's line becomes a name such as
                    // avatar; filename=a.jpg, with the filename text included.
                    fieldNames.add(s.replace("Content-Disposition: form-data; name=","").replace("\"","").replace("\r",""));
                }
            }
            List<MultipartBody.Part> parts = multipartBody.parts();

            for (int i = 0; i < parts.size(); i++) {
                RequestBody requestBody = parts.get(i).body();
                if(requestBody.contentLength()<100){
                    Buffer buffer1 = new Buffer();
                    requestBody.writeTo(buffer1);
                    String value = buffer1.readUtf8();
                    // This relies on each part having exactly one Content-Disposition line, in the
                    // same order as parts().
                    if(fieldNames.size()>i){
                        mapValue.put(fieldNames.get(i),value);
                    }
                }
            }

            //序列mapValue
            Collections.sort(fieldNames);

            for (String k : fieldNames) {
                // Parts that were skipped for their size have no value and are left out of the
                // string, although their names remain in fieldNames.
                if(mapValue.get(k)!=null){
                    map.put(k,(String) mapValue.get(k));
                }
            }

            //1.获取集合的key列表
            if (map != null && map.size() > 0) {//是否不为空和长度

                List<String> keys = new ArrayList<String>(map.keySet());

                //2.排序  Collections.sort按字母正序排序
                Collections.sort(keys);

                for (String k : keys) {
                    stringBuilder.append(k).append(map.get(k));
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        if (headers.size() > 0) {
            Set<String> keys = headers.names();
            Iterator<String> iterator = keys.iterator();
            List<String> listKeys = new ArrayList<>();
            while (iterator.hasNext()) {
                listKeys.add(iterator.next());
            }
            Collections.sort(listKeys);
            for (String k : listKeys) {
                stringBuilder.append(k).append(headers.get(k));
            }
        }

        stringBuilder.append(SALT);
        return stringBuilder.toString();
    }
}
