/*
 * Mutable module entry. code, funcName and weizhi have setters, so code can build entries locally.
 * realName has only a getter, and status has only a setter, with no getter in this class.
 */
package com.vallevel.oa.module.main.data;

/**
 * 首页模块：code 决定打开的功能，funcName 为名称，realName 为图标地址，
 * weizhi 在“更多应用”格子上为其余模块数，status 见 ConfigMain.STATUS_ADD / STATUS_DELETE。
 */
public class ModuleItem {

    private String code;
    private String funcName;
    private String realName;
    private String weizhi;
    private int status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public String getRealName() {
        return realName;
    }

    public String getWeizhi() {
        return weizhi;
    }

    public void setWeizhi(String weizhi) {
        this.weizhi = weizhi;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
