/*
 * Holds a code string, exposed both as a public field and through a getter.
 */
package com.zenmeto.liuliang.bean;

public class BaseBean {

    public String code;

    public String getCode() {
        return code;
    }
}
