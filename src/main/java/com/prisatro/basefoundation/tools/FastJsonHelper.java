/*
 * Thin fastjson wrappers. The getJsonObject methods convert an already parsed object by writing it
 * back to JSON text and parsing that text into the requested type.
 */
package com.prisatro.basefoundation.tools;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson 的转换封装：解析失败时返回 null
 */
public class FastJsonHelper {

    public static <T> T getJsonToBean(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Not wrapped in a try block, so unlike the parse methods a serialization error reaches the
     * caller.
     */
    public static String getBeanToJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> List<T> getJsonToList(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 已解析出的对象（如 Map 中的一项）转为实体
     */
    public static <T> T getJsonObjectToBean(Object object, Class<T> clazz) {
        // Works through a JSON round trip; for example, a HashMap of report fields becomes JSON
        // text and is then parsed into the bean class, or null if that parse fails.
        return getJsonToBean(getBeanToJson(object), clazz);
    }

    public static <T> List<T> getJsonObjectToList(Object object, Class<T> clazz) {
        return getJsonToList(getBeanToJson(object), clazz);
    }
}
