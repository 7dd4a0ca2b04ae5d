/*
 * ApiRequester hands the raw body to onResponse, which builds a T with its no-argument
 * constructor, fills the matching fields, then calls onSuccess; any parse or reflection error goes
 * to onError instead.
 */
package us.renbenix.matrix.model.network;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Receives an API reply, parsed from JSON into the class given: each public String or int field
 * takes the JSON value of the same name.
 */
public abstract class ApiCallback<T> {
    private final Class<T> cls;

    public ApiCallback(Class<T> cls) {
        this.cls = cls;
    }

    public abstract void onError(int code, String errMsg);

    public abstract void onSuccess(T t);

    void onResponse(String body) {
        T result;
        try {
            JSONObject json = new JSONObject(body);
            result = cls.newInstance();
            for (Field field : cls.getFields()) {
                // Static fields and keys missing from the JSON are skipped, so those fields keep
                // their defaults; fields of other types are ignored too.
                if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
                    continue;
                }
                Class<?> type = field.getType();
                String name = field.getName();
                if (type == String.class) {
                    field.set(result, json.getString(name));
                } else if (type == int.class) {
                    field.setInt(result, json.getInt(name));
                }
            }
        } catch (Exception e) {
            // Code -1 marks a local parse failure rather than an HTTP status; onSuccess is not
            // called then.
            onError(-1, String.valueOf(e));
            return;
        }
        onSuccess(result);
    }
}
