/*
 * Parses an OkHttp response body as JSON into T, choosing the target by the raw type of a
 * parameterized type. For Void it reads a SimpleResponse and returns its converted form; for
 * EpwkResponse the status decides between returning the object and throwing. The type comes from
 * setType, which EpCallBack calls before convertResponse; without it, the fallback works only in a
 * subclass that fixes T.
 */
package com.norreza.epwk_lib.okhttpnet.callback;

import com.lzy.okgo.convert.Converter;
import com.norreza.epwk_lib.model.EpwkResponse;
import com.norreza.epwk_lib.model.SimpleResponse;
import com.norreza.epwk_lib.util.Convert;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public class JsonConvert<T> implements Converter<T> {
    private Type type;

    @Override
    public T convertResponse(Response response) {

        JsonReader jsonReader = new JsonReader(response.body().charStream());

        if (type == null) {
            Type genType = getClass().getGenericSuperclass();
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }

        // A plain class such as String is rejected; only types like EpwkResponse<Foo> pass.
        if (!(type instanceof ParameterizedType)) {

            throw new IllegalStateException("没有填写泛型参数");
        }

        T result;

        if (((ParameterizedType) type).getRawType() == Void.class) {

            SimpleResponse simpleResponse = Convert.fromJson(jsonReader, SimpleResponse.class);

            result = (T) simpleResponse.toLzyResponse();

        } else if (((ParameterizedType) type).getRawType() == EpwkResponse.class) {

            EpwkResponse lzyResponse = Convert.fromJson(jsonReader, type);

            int code = lzyResponse.status;

            String msg = lzyResponse.msg;

            result = (T) lzyResponse;

            // Status 1 returns the parsed object; -10086 and -100865 throw code+msg, which the
            // callbacks' onError trims to the code; any other status throws msg alone.
            switch (code) {

                case 1:

                    break;

                case -10086:
                    throw new IllegalStateException(errorMessage(code, msg));
                case -100865:
                    throw new IllegalStateException(errorMessage(code, msg));
                default:
                    throw new IllegalStateException(msg);

            }

        } else {

            throw new IllegalStateException("基类错误无法解析!");

        }


        return result;
    }

    /**
     * 按返回码拼接错误信息,格式为 "code+msg"
     */

    private String errorMessage(int code, String msg) {

        // An empty msg gives just the code, e.g. -10086.
        return msg.isEmpty() ? String.valueOf(code) : code + "+" + msg;

    }


    /***
     * 设置要解析的数据类型
     */

    public void setType(Type type) {
        this.type = type;
    }
}
