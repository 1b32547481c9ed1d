/*
 * Provides static helpers for protocol payloads: shared lookup tables, big-endian encodings of the
 * current local time and the display size, and a rule that picks the connection mode from app
 * state. The class cannot be instantiated.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.protocol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.WindowManager;

import com.zennolor.pasap.avn.asean.smartappcar.service.monitor.WhitelistManager;
import com.zennolor.pasap.avn.asean.smartappcar.utils.AppStateTracker;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

import java.nio.ByteBuffer;
import java.util.Calendar;

public final class ProtocolTable {
	private static String tag = ProtocolTable.class.getName();
	public final static SparseIntArray usbProductTable = new UsbProductTable();
	public final static SparseArray packageNameTable = new PackageNameTable();
	public final static SparseArray activityNameTable = new ActivityNameTable();
	
	private ProtocolTable(){
		
	}
	
	/**
	 * Writes six big-endian shorts into 12 bytes: day, month, year, hour (0-23), minute and
	 * second. Calendar counts months from 0, so January encodes as 0.
	 */
	public static byte[] encodeTimestamp(){
		Calendar calendar = Calendar.getInstance();
		ByteBuffer payload = ByteBuffer.allocate(12);
		payload.putShort((short)calendar.get(Calendar.DAY_OF_MONTH));
		payload.putShort((short)calendar.get(Calendar.MONTH));
		payload.putShort((short)calendar.get(Calendar.YEAR));
		payload.putShort((short)calendar.get(Calendar.HOUR_OF_DAY));
		payload.putShort((short)calendar.get(Calendar.MINUTE));
		payload.putShort((short)calendar.get(Calendar.SECOND));
		return payload.array();
	}
	
	@SuppressLint("NewApi")
	public static byte[] encodeDisplaySize(){
		WindowManager manager = (WindowManager)DAUtil.getAppContext().getSystemService(Context.WINDOW_SERVICE);
    	Display disp = manager.getDefaultDisplay();
    	Point displaySize = new Point();
    	disp.getRealSize(displaySize);
		ByteBuffer payload = ByteBuffer.allocate(4);
		payload.putShort((short)displaySize.x);
		payload.putShort((short)displaySize.y);
		return payload.array();
	}
	
	/**
	 * The mode starts at 2 and stays 2 without an app context. Resumed activities give 1.
	 * Otherwise, HUD mode 3 with a whitelist match also gives 1, and otherwise active states give
	 * 3. A SecurityException returns 2, because every assignment follows a check that completed.
	 */
	public static short getConnectionMode() {
		int mode = 2;
		try {
			if (DAUtil.getAppContext() != null) {
				if (!DAUtil.resumedActivities.isEmpty()){
					mode = 1;
				} else if (DAUtil.getHudState().getMode() == 3 && WhitelistManager.getInstance().isMatched()) {
					mode = 1;
				} else if (AppStateTracker.hasActiveStates()){
					mode = 3;
				}
			}
		} catch (SecurityException e) {
			DALog.logError(tag, e.toString());
		}
		return (short)mode;
	}
}
