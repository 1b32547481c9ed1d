/*
 * Ends PhotoPlayer with result code 10, which a PhotoPlayer parent forwards in onActivityResult
 * before finishing.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class PlayerExitListener implements ViewClickListener {
	
	final PhotoPlayer player;

	PlayerExitListener(PhotoPlayer photoPlayer) {
		this.player = photoPlayer;
	}
	
	@Override
	public void onClick(View view) {
		player.setResult(10);
		player.finish();
	}

}
