// Stand-in for the maker's SDK: request error code of the v2 API (com.dingdone.base.http.v2.res).
package com.dingdone.base.http.v2.res;

/**
 * 请求失败的错误码与提示
 */
public class NetCode extends com.dingdone.base.http.NetCode {

    public NetCode(int code, String msg) {
        super(code, msg);
    }
}
