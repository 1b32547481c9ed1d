/*
 * Maps ids 1 and 2 to package names; because the SparseArray is raw, callers cast get results to
 * String.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.protocol;

import android.util.SparseArray;

@SuppressWarnings("serial")
class PackageNameTable extends SparseArray {
	PackageNameTable() {
		super();
		put(2,"com.zennolor.pasap.avn.asean.smartappcar");
		put(1,"com.sygic.incar");
	}
}
