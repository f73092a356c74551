/*
 * Serializable MTOP data object with an id and two separate success fields, a boolean isSuccess
 * and a string success, each with its own getter and setter.
 */
package com.taobao.homeai.liquid_ext.network.core.mtop;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OperationResult implements Serializable, IMTOPDataObject {

    private static final long serialVersionUID = -7405719299395506387L;
    private long id;
    private boolean isSuccess;
    private String success;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isIsSuccess() {
        return isSuccess;
    }

    /**
     * Sets only the boolean flag; the string success field is left as it was.
     */
    public void setIsSuccess(boolean success) {
        this.isSuccess = success;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }


}
