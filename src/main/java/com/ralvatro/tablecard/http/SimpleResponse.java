/*
 * Minimal code-and-message shape that JsonConvert parses for BaseBean<Void> replies and turns into
 * a BaseBean through toLzyResponse.
 */
package com.ralvatro.tablecard.http;

import com.ralvatro.tablecard.bean.BaseBean;

import java.io.Serializable;

public class SimpleResponse implements Serializable {

    public int code;
    public String msg;
    private static final long serialVersionUID = -1477609349345966116L;

    public BaseBean toLzyResponse() {
        BaseBean baseBean = new BaseBean();
        baseBean.setCode(code);
        baseBean.setMessage(msg);
        return baseBean;
    }
}
