// Stand-in for the maker's SDK: request error code of the v2 API (com.dingdone.base.http.v2.res).
package com.dingdone.base.http.v2.res;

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
