/*
 * Base of the result hierarchy, holding only a success flag.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.io.Serializable;

//@ClassName: UpdateResult
public class UpdateResult implements Serializable {

	private static final long serialVersionUID = -8530259806576989212L;
	/**
	 * Defaults to false. It is package-private, so subclasses in the same package can also write
	 * it directly.
	 */
	boolean isSuccess;

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
}
