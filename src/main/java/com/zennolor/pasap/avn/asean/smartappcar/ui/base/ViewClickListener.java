/*
 * Single-method callback that receives the clicked or touched view.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

import android.view.View;

public interface ViewClickListener {
	public void onClick(View view);
}
