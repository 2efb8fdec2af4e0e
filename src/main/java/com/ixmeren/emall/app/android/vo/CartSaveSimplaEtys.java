/*
 * Serializable holder for an array of cart entries; the getter returns the stored array itself.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;

public class CartSaveSimplaEtys implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private CartSaveSimplaEty[] etys;

	public CartSaveSimplaEty[] getEtys() {
		return etys;
	}

	public void setEtys(CartSaveSimplaEty[] etys) {
		this.etys = etys;
	}
}
