/*
 * Turns a request bean into parameters in one of two forms. The first is a JSON string from Gson,
 * whose default settings use the @SerializedName keys and skip static and null fields. The second
 * is a map from Java field name to text, read by reflection.
 */
package com.milanix.networklib.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BaseRequest {

  public final String getJsonParams() {
    String jsonParams = (new Gson()).toJson(this);
    if (TextUtils.isEmpty(jsonParams)) {
      jsonParams = "";
    }
    return jsonParams;
  }

  public final Map<String, String> getMapParams() {
    Class clazz;
    clazz = this.getClass();
    Class superclass = clazz.getSuperclass();

    Field[] fields = clazz.getDeclaredFields();
    Field[] superFields = superclass.getDeclaredFields();


    // A runtime class that declares no fields of its own yields an empty map, even when its
    // superclass declares some.
    if (fields.length == 0) {
      return Collections.emptyMap();
    } else {
      Map<String, String> map = new HashMap<String, String>();
      try {
        // Only the runtime class and its direct superclass are read. Keys are field names, a null
        // value becomes the text "null", and static fields such as CREATOR are included too.
        for(Field item : fields){

            item.setAccessible(true);
            String key = item.getName();
            String value = String.valueOf(item.get(this));
            map.put(key, value);
        }
        // Superclass fields go in last, so one sharing a name with a subclass field would
        // overwrite that entry.
        for(Field item : superFields){

          item.setAccessible(true);
          String key = item.getName();
          String value = String.valueOf(item.get(this));
          map.put(key, value);
        }
      } catch (IllegalAccessException e) {
        // A reflection failure ends the loops, and the map is still returned with only the entries
        // put so far.
        e.printStackTrace();
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
      return map;
    }
  }
}
