/*
 * Holds one entry, mapping id 1 to an activity class name; because the SparseArray is raw, get
 * results must be cast.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.protocol;

import android.util.SparseArray;

@SuppressWarnings("serial")
class ActivityNameTable extends SparseArray {
	ActivityNameTable() {
		super();
		put(1,"com.sygic.aura.SygicNaviActivity");
	}
}
