// Stand-in for the maker's SDK: request error code (com.dingdone.base.http).
package com.dingdone.base.http;

/**
 * 请求失败的错误码与提示
 */
public class NetCode {

    public int code;
    public String msg;
    public String codeStr;

    public NetCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
        this.codeStr = String.valueOf(code);
    }
}
