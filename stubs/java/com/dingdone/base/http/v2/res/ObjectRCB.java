// Stand-in for the maker's SDK: typed response callback (com.dingdone.base.http.v2.res).
package com.dingdone.base.http.v2.res;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调：error_code 为 0 时把 data 按子类的类型参数解析后交给 onSuccess，否则 onError。
 * 类型参数为 String 时 data 原样交出。由 DDHttp 在主线程调用。
 */
public abstract class ObjectRCB<T> {

    public abstract void onSuccess(T object);

    public abstract void onError(NetCode code);

    @SuppressWarnings("unchecked")
    public void onResponse(Response response) {
        if (response.error_code != 0) {
            onError(new NetCode(response.error_code, response.error_message));
            return;
        }
        T object;
        try {
            Type type = getDataType();
            if (response.data == null || type == String.class) {
                object = (T) response.data;
            } else {
                object = JSON.parseObject(response.data, type);
            }
        } catch (Exception e) {
            onError(new NetCode(Response.CODE_PARSE_ERROR, "数据解析失败"));
            return;
        }
        onSuccess(object);
    }

    /** 子类声明的类型参数，如 new ObjectRCB<UserInfo>(){} 得 UserInfo */
    private Type getDataType() {
        Class<?> clazz = getClass();
        while (clazz.getSuperclass() != ObjectRCB.class) {
            clazz = clazz.getSuperclass();
        }
        return ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
