/*
 * Turns an object into a map from field name to value. It reflects over the fields declared on the
 * object's class and its direct superclass and reads each one through its public getter. A null
 * object gives an empty map.
 */
package com.prisatro.basefoundation.tools;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模型处理工具类
 */
public class ModelUtils {

    /**
     * 根据对象取到所有的字段名和字段值,并且转换成Map<String,Object>,其中key为字段名,Object为字段值
     */
    public static Map<String, Object> modelToMap(Object obj) {
        if (obj == null) {
            return new HashMap<>();
        }
        Map<String, Object> map = new HashMap<>();

        // Only one level of inheritance is covered, so fields from grandparent classes are not
        // collected. Superclass fields are added first, so a subclass field with the same name
        // overwrites the parent's entry.
        Field[] superFieldArray = obj.getClass().getSuperclass().getDeclaredFields();
        Field[] fieldArray = obj.getClass().getDeclaredFields();
        List<Field> fList = new ArrayList<>(Arrays.asList(superFieldArray));
        fList.addAll(Arrays.asList(fieldArray));

        for (java.lang.reflect.Field f : fList) {
            // Static fields are skipped so that constants do not appear in the map.
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            String methodName = getMethodName(f.getName());

            try {
                // getMethod finds only public methods. A field with no public "get" method, such
                // as a boolean with an "is" getter, prints a stack trace and is left out of the
                // map.
                Method m = obj.getClass().getMethod(methodName);
                Object value = m.invoke(obj);
                map.put(f.getName(), value);

            } catch (NoSuchMethodException | SecurityException e) {
                e.printStackTrace();
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 根据字段名拼出getter方法名(首字母大写)
     */
    private static String getMethodName(String fieldName) {
        if (fieldName == null || fieldName.length() == 0)
            return fieldName;
        // For example, "userName" becomes "getUserName".
        return "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
    }
}
