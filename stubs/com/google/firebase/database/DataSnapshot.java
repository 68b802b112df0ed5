// Stand-in for the Firebase Realtime Database client: one child's value.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Iterator;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * Fills a new instance of the class through its setters: key "isGAds" goes to setIsGAds. Keys
     * with no setter are skipped. Returns null for a value that is not an object.
     */
    public <T> T getValue(Class<T> type) {
        if (!(value instanceof JSONObject)) {
            return null;
        }
        try {
            T result = type.getDeclaredConstructor().newInstance();
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterCount() == 1) {
                        Object field = object.get(key);
                        method.invoke(result, method.getParameterTypes()[0] == String.class ? String.valueOf(field) : field);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException("Can't convert the value to " + type.getName(), e);
        }
    }
}
