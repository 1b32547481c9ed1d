/*
 * Maps five keys to values. Keys 0x0202 and 0x0203 share the value 0x4202, and each other key has
 * its own value.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.protocol;

import android.util.SparseIntArray;

@SuppressWarnings("serial")
class UsbProductTable extends SparseIntArray {
	UsbProductTable(){
		super();
		put(0x0101,0x4102);
		put(0x0201,0x4201);
		put(0x0202,0x4202);
		put(0x0203,0x4202);
	    put(0x0204,0x4204);
	}
}
