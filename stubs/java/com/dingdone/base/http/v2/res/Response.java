// Stand-in for the maker's SDK: server answer {error_code, error_message, data} (com.dingdone.base.http.v2.res).
package com.dingdone.base.http.v2.res;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

/**
 * 解析服务端应答；data 保留为原始 JSON 文本（字符串值即其本身）
 */
public class Response {

    /** 应答不是合法 JSON 时的错误码 */
    public static final int CODE_PARSE_ERROR = -2;

    public int error_code;
    public String error_message;
    public String data;

    public Response(String json) {
        try {
            JSONObject object = JSON.parseObject(json, Feature.OrderedField);
            error_code = object.getIntValue("error_code");
            error_message = object.getString("error_message");
            data = object.getString("data");
        } catch (Exception e) {
            error_code = CODE_PARSE_ERROR;
            error_message = "数据解析失败";
        }
    }
}
