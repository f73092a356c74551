/*
 * Serializable MTOP data object that carries an id and two success indicators, a boolean and a
 * String, through plain getters and setters.
 */
package com.taobao.homeai.foundation.mtop;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OperationResult implements Serializable,IMTOPDataObject {
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable as long as field
	 * changes stay compatible.
	 */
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

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

}
