/*
 * Collects named SOAP request parameters in insertion order, filled either empty, from a map or by
 * reading an object's fields. The map route goes through put and drops null names and values,
 * while the object route writes every field value, nulls included.
 */
package com.selnolin.biotime.utils.soap;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class SoapParams {
    protected LinkedHashMap<String, Object> params;

    public SoapParams() {
        init();
    }

    /**
     * Reads only the fields declared on the runtime class, not inherited ones. Any reflection
     * failure is printed, leaving params filled up to the failing field.
     */
    public SoapParams(Object obj) {
        try {
            init();
            Class<?> cls = obj.getClass();
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                String key = field.getName();
                field.setAccessible(true);
                Object value = field.get(obj);
                params.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SoapParams(Map<String, Object> map) {
        init();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    private void init() {
        params = new LinkedHashMap<String, Object>();
    }

    public void put(String name, Object value) {
        if (name == null || value == null)
            return;
        params.put(name, value);
    }

    public void remove(String name) {
        params.remove(name);
    }

    /**
     * Returns the live params map itself, so changes made by the caller show up here.
     */
    public LinkedHashMap<String, Object> getParamsList() {
        LinkedHashMap<String, Object> list = new LinkedHashMap<String, Object>();
        return params;
    }
}
