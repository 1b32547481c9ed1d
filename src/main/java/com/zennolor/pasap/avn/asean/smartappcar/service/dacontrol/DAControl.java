/*
 * Drives a packet protocol with a HUD over a Transport. Outgoing HudPackets go through sendPacket,
 * and those that an incoming id can clear stay in pendingMessages, where resendPending retries
 * them until a matching incoming packet removes them. InMessageThread passes incoming bytes to
 * handleIncoming, which parses them and routes them by id range to the handshake, exit-group and
 * stop handlers. Those handlers update the shared HudState and notify the UI through
 * replyMessenger. The handshake runs in two steps: 16641 sets the config and sends initial data,
 * then 16642 marks the HUD ready and stores its display area. Once area, config and volume are all
 * known, checkSyncState declares the link synced, while UI commands arrive through handleMessage.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;
import android.os.Messenger;

import com.zennolor.pasap.avn.asean.smartappcar.R;
import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.MessageSender;
import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.protocol.HudState;
import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.protocol.HudPacket;
import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.protocol.ProtocolTable;
import com.zennolor.pasap.avn.asean.smartappcar.service.monitor.WhitelistManager;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.BaseActivity;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DAControl {


    /**
     * Guards pendingMessages; the map is replaced with null on disconnect, so it is checked again
     * inside this lock.
     */
    final Object pendingLock = new Object();
    /**
     * Serialises the transport's connect, disconnect and send calls, so the send path and the
     * reconnect in resendPending do not interleave.
     */
    private final Object sendLock = new Object();
    final String tag = DAControl.class.getSimpleName();

    /**
     * Created once in the constructor and reused for every reconnect; InMessageThread reads its
     * in-queue.
     */
    Transport transport = null;
    /**
     * Replaced by DAControlConnectionListener on each connect and stopped on disconnect.
     */
    InMessageThread inMessageThread = null;
    private LaunchAppThread launchThread = null;

    /**
     * initialized is set when the first 16641 of a connection is handled and hudReady on 16642;
     * isReady and the 515 notice need both.
     */
    boolean initialized;
    boolean hudReady;
    /**
     * Set by checkSyncState once all HUD values are known and cleared only by message 56; it gates
     * the 516 status updates.
     */
    boolean synced = false;
    /**
     * Makes 16641 act once per connection; onDisconnected sets it back to true.
     */
    boolean handshakePending = true;

    /**
     * Packets awaiting a reply, keyed by command id, so a second send of the same command replaces
     * the first entry. The map is null while disconnected, which makes storePending and
     * resendPending do nothing.
     */
    HashMap pendingMessages = null;
    /**
     * Last connection mode sent as 516; reset to -1 on connect and disconnect so the next synced
     * check sends the current mode again.
     */
    short lastSentStatus = -1;

    private boolean paused = false;
    /**
     * Receives link up and down events from the transport and resets this object's connection
     * state on them.
     */
    private final ConnectionListener listener = new DAControlConnectionListener(this);
    /**
     * Holds mode, config, area, volume and speed values written by the incoming handlers and read
     * by checkSyncState.
     */
    HudState hudState = DAUtil.getHudState();

    /**
     * Target of every UI notification; ServiceHandler messages 51 and 52 set and clear it.
     */
    private Messenger replyMessenger;

    // App launch response: request id first, then the result.
    final HudPacket createPacket(short appId, short reqId) {

        // Two big-endian shorts. LaunchAppThread passes the status as the first argument and the
        // request id as the second, so request 7 with status 2 yields bytes 00 07 00 02.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.position(0);
        buffer.putShort(reqId);
        buffer.putShort(appId);
        HudPacket appLaunchResponse = new HudPacket((short) 519, buffer.array());
        return appLaunchResponse;
    }

    /**
     * Registers the listener before connecting so the transport's connect callback reaches it.
     */
    public DAControl() {
        hudState.reset();
        transport = new Transport();
        transport.setConnectionListener(listener);
        connect();
    }

    /**
     * Clears both readiness flags and the HUD state before asking the transport to connect;
     * handshakePending is not touched here and is restored by onDisconnected.
     */
    public final void connect() {
        initialized = false;
        hudReady = false;
        hudState.reset();
        DALog.logDebug(tag, "Connect request from above layer");
        synchronized (sendLock) {
            transport.connect();
        }
    }

    /**
     * Drops pending packets first so the resend loop stops retrying, then closes the transport
     * under sendLock.
     */
    public final void disconnect() {
        DALog.logDebug(tag, "DisConnect request from above layer");
        synchronized (pendingLock) {
            pendingMessages = null;
        }
        synchronized (sendLock) {
            transport.disconnect();
        }
    }

    /**
     * True only after both 16641 and 16642 have been handled on this connection.
     */
    public final boolean isReady() {
        return hudReady && initialized;
    }

    /**
     * Clears every pending packet whose command maps to the incoming id in usbProductTable. For
     * example, if an outgoing command maps to 16642, receiving 16642 removes it, so resendPending
     * stops retrying it.
     */
    private void removePendingFor(int group) {

        // Checked without the lock as a quick exit; the map may still become null before the lock
        // is taken, so it is checked again inside.
        if (pendingMessages == null || pendingMessages.isEmpty()) {
            return;
        }
        short code;
        synchronized (pendingLock) {
            // Only ids that appear as a group value in usbProductTable can clear pending entries.
            if (pendingMessages != null && -1 < ProtocolTable.usbProductTable.indexOfValue(group)) {
                for (Iterator it = pendingMessages.entrySet().iterator(); it
                        .hasNext();) {
                    Map.Entry entry = (Map.Entry) it.next();
                    // Each entry is matched by its own command id, which is also its key.
                    code = ((HudPacket) entry.getValue()).getCommand();
                    if (group == ProtocolTable.usbProductTable.get(code)) {
                        it.remove();
                    }
                }
            }
        }

    }

    /**
     * Sends only when the transport reports it can. Otherwise, or if serialize returns null, the
     * packet is dropped without being stored, so it is never retried.
     */
    synchronized void sendPacket(HudPacket outCmd) {
        synchronized (sendLock) {
            if (transport.canSend()) {
                byte[] data = outCmd.serialize();
                if (data != null) {
                    transport.sendData(data);
                    // Stored after the write, so the timestamp that starts the 3000 ms resend
                    // timer is taken after sending.
                    storePending(outCmd);
                }
            }
        }
    }

    /**
     * Called by InMessageThread for each dequeued byte array; a parsed command id of 0 is only
     * logged.
     */
    synchronized void handleIncoming(byte[] data) {
        HudPacket inCmd = new HudPacket(data);
        if (inCmd != null) {
            if (inCmd.getCommand() != 0) {
                dispatchCommand(inCmd);
            } else {
                DALog.logDebug(tag, "Invalid DATA received from TMAP::"
                        + DAUtil.describeBytes(data));
            }
        }
    }

    /**
     * Looks up the package mapped to appId; a NameNotFoundException means it is reported as not
     * installed.
     */
    boolean isPackageInstalled(short appId) {

        boolean flag = true;
        Context ctx = DAUtil.getAppContext();
        String pkgName = getPackageName(appId);
        PackageManager packManager = ctx.getPackageManager();
        try {
            packManager.getPackageInfo(pkgName, 1);
        } catch (android.content.pm.PackageManager.NameNotFoundException ex) {
            flag = false;
        }
        return flag;
    }

    private String getPackageName(short appId) {
        return (String) ProtocolTable.packageNameTable.get(Short.valueOf(appId));
    }

    private String getClassName(short appId) {
        return (String) ProtocolTable.activityNameTable.get(Short.valueOf(appId));
    }

    /**
     * Starts the app mapped to appId and returns its package name. For id 2 it restarts the
     * registered UI activity by its class, with NEW_TASK because the app context is not an
     * activity, or falls back to the package's launch intent. Every other id starts the explicit
     * activity listed in activityNameTable.
     */
    String launchApp(short appId) {
        String pkgName = getPackageName(appId);
        Context ctx = DAUtil.getAppContext();
        String actName = getClassName(appId);
        if (appId == 2) {
            BaseActivity sptlActivity = DAUtil.getUiController();
            if (sptlActivity != null) {
                Intent intent = new Intent(sptlActivity, sptlActivity.getClass());
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                );
                ctx.startActivity(intent);
            } else {
                Intent launchItent = ctx.getPackageManager()
                        .getLaunchIntentForPackage(pkgName);
                // Without a launch intent nothing starts, and LaunchAppThread then times out
                // waiting for the app to become active.
                if (launchItent != null) {
                    ctx.startActivity(launchItent);
                }
            }
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            );
            intent.setClassName(pkgName, actName);
            ctx.startActivity(intent);
        }


        return pkgName;
    }

    /**
     * Sent as command 257 right after the 16641 reply, carrying the encoded timestamp followed by
     * the encoded display size.
     */
    private void sendInitialData() {

        // Sixteen bytes for the timestamp (12) and the display size (4) together; put throws
        // BufferOverflowException if they exceed that.
        ByteBuffer dataBytes = ByteBuffer.allocate(16);
        byte[] handShakeKey = ProtocolTable.encodeTimestamp();
        byte[] handShakeToken = ProtocolTable.encodeDisplaySize();
        dataBytes.put(handShakeKey);
        dataBytes.put(handShakeToken);
        HudPacket outCmd = new HudPacket((short) 257, dataBytes.array());
        sendPacket(outCmd);
    }


    /**
     * Reads the HUD display area from a 16642 payload as four big-endian shorts: x, y, width and
     * height. Any payload that is not exactly eight bytes leaves the area unchanged. For example,
     * 00 0A 00 14 01 E0 01 10 gives x 10, y 20, width 480 and height 272.
     */
    private void applyDataBlock(byte[] data) {

        if (data == null || data.length != 8) {
            return;
        }
        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put(data);
        buff.position(0);
        hudState.setAreaX(buff.getShort());
        hudState.setAreaY(buff.getShort());
        hudState.setAreaWidth(buff.getShort());
        hudState.setAreaHeight(buff.getShort());

    }

    /**
     * Sends 515 only when both handshake flags are set, so a 16642 arriving before 16641 sends
     * nothing.
     */
    private void notifyReady() {

        if (isReady()) {
            HudPacket outCmd = new HudPacket((short) 515);
            sendPacket(outCmd);
        }
    }

    /**
     * Each incoming id first clears matching pending packets and is then routed by range: 16641 to
     * 16895 handshake, 16897 to 17151 exit group, 17153 to 17407 stop. For example, 16900 falls in
     * the exit range but matches no case and is ignored, while 16896 is logged as invalid.
     */
    private void dispatchCommand(HudPacket inCmd) {

        short msgId = inCmd.getCommand();
        removePendingFor(msgId);
        if (msgId >= 16641 && msgId <= 16895) {
            handleHandshake(inCmd);
        } else if (msgId >= 16897 && msgId <= 17151) {
            dispatchExitCommand(inCmd);
        } else if (msgId >= 17153 && msgId <= 17407) {
            handleHudStop(inCmd);
        } else {
            DALog.logError(tag, "Invalid CMD received from TMAP::" + msgId);
        }

    }

    private void handleHandshake(HudPacket inCmd) {

        switch (inCmd.getCommand()) {
            default:
                break;
            case 16641 :
                // Repeated 16641 packets are ignored until onDisconnected resets the flag.
                if (handshakePending == true) {
                    byte[] config = inCmd.getPayload();
                    // A two-byte payload sets the mode from the first byte and the config from
                    // both bytes read big-endian, so 02 00 gives mode 2 and config 512. Other
                    // lengths keep the previous config, which is still echoed back.
                    if (null != config && 2 == config.length) {
                        hudState.setMode(config[0]);
                        ByteBuffer buff = ByteBuffer.wrap(new byte[] {config[0], config[1]});
                        hudState.setConfigValue(buff.getShort());
                    }
                    // Replies with 258 carrying the config value as two bytes.
                    byte[] maxPacket = ByteBuffer.allocate(2).putShort(hudState.getConfigValue()).array();
                    HudPacket outCmd = new HudPacket((short) 258, maxPacket);
                    sendPacket(outCmd);
                    // Set here so that a later 16642 passes isReady and sends 515.
                    initialized = true;
                    sendInitialData();
                    handshakePending = false;
                    break;
                }
                break;
            case 16642 :
                // hudReady is set before notifyReady so isReady sees it; the display area is
                // applied afterwards.
                hudReady = true;
                notifyReady();
                applyDataBlock(inCmd.getPayload());
                break;
        }

    }

    private void dispatchExitCommand(HudPacket inCmd) {

        switch (inCmd.getCommand()) {
            default:
                break;
            case 16897 :
                DALog.logDebug(tag, "Exit confirmed from 12TMAP");
                // 16897 notifies the UI with what 2 and resets the HUD state.
                MessageSender.sendWhat(replyMessenger, 2);
                hudState.reset();
                break;
            case 16898 :
                handleVolume(inCmd);
                break;
            case 16899 :
                handleSpeedPkb(inCmd);
                break;
            case 16901 :
                // App launch (16901) and media keys (16902) are acted on only while the mode taken
                // from the 16641 payload is 2.
                int state = hudState.getMode();
                if (state == 2) {
                    startLaunchThread(inCmd);
                }
                break;
            case 16902 :
                int mode = hudState.getMode();
                if (mode == 2) {
                    handleMediaControl(inCmd);
                }
                break;

        }

    }

    /**
     * Only 17153 is handled: the HUD stop is recorded and acknowledged with 769, and
     * checkSyncState clears the record on the next sync. Other ids in the range are ignored.
     */
    private void handleHudStop(HudPacket inCmd) {
        switch (inCmd.getCommand()) {
            case 17153 :
                hudState.setStoppedByHud(true);
                HudPacket hudStop = new HudPacket((short) 769);
                sendPacket(hudStop);
                DALog.logClass("Connection Stopped by HUD");
                break;
        }
    }

    /**
     * The first two payload bytes are the volume as a big-endian short. A shorter payload throws
     * BufferUnderflowException, which is logged and leaves the volume unchanged. Volume is one of
     * the values checkSyncState requires, so the sync check runs right after the UI is told with
     * what 3.
     */
    private void handleVolume(HudPacket inCmd) {

        if (inCmd.getPayload() != null) {
            try {
                ByteBuffer buff = ByteBuffer.allocate(inCmd.getPayload().length);
                buff.put(inCmd.getPayload());
                buff.position(0);
                hudState.setVolume(buff.getShort());
                MessageSender.sendWhat(replyMessenger, 3);
                checkSyncState();
            } catch (Exception ex) {
                DALog.logError(tag, "Could not get vol from Cmd obj::"
                        + ex.toString() + "::" + ex.getMessage());
            }
        }

    }

    /**
     * Sends what 4 with speed and pkb as the two message arguments.
     */
    private void sendSpeedUpdate() {
        MessageSender.sendWithArgs(replyMessenger, 4, hudState.getSpeed(), hudState.getPkb());
    }


    /**
     * Expects three big-endian shorts: speed, pkb and sender id. The UI hears of it only when
     * speed or pkb changed, but the 518 ack is sent each time. A four-byte payload updates speed
     * and pkb and then throws on the sender id, so no ack goes out.
     */
    private void handleSpeedPkb(HudPacket inCmd) {

        if (inCmd.getPayload() != null) {
            try {
                ByteBuffer buff = ByteBuffer.allocate(inCmd.getPayload().length);
                buff.put(inCmd.getPayload());
                buff.position(0);
                short spd = buff.getShort();
                short pkb = buff.getShort();
                if (spd != hudState.getSpeed() || pkb != hudState.getPkb()) {
                    hudState.setSpeed(spd);
                    hudState.setPkb(pkb);
                    sendSpeedUpdate();
                }
                short senderId = buff.getShort();
                sendAck(senderId);
            } catch (Exception ex) {
                DALog.logError(tag, "Could not get spped & pkb from Cmd obj::"
                        + ex.toString() + "::" + ex.getMessage());
            }
        }

    }

    /**
     * The ack echoes the sender id as two big-endian bytes.
     */
    private void sendAck(short senderId) {

        byte[] ack = ByteBuffer.allocate(2).putShort(senderId).array();
        HudPacket outCmd = new HudPacket((short) 518, ack);
        sendPacket(outCmd);

    }

    /**
     * The payload is a short request id followed by a four-byte key code. Code 87 sends what 5 and
     * 88 sends what 6, each with the request id as argument; other codes are ignored, and payloads
     * under six bytes throw and are logged.
     */
    private void handleMediaControl(HudPacket inCmd) {

        if (inCmd.getPayload() != null) {
            try {
                ByteBuffer buff = ByteBuffer.allocate(inCmd.getPayload().length);
                buff.put(inCmd.getPayload());
                buff.position(0);
                short reqId = buff.getShort();
                int keyId = buff.getInt();
                switch (keyId) {
                    default:
                        break;
                    case 87:
                        MessageSender.sendWithArg(replyMessenger, 5, reqId);
                        break;
                    case 88:
                        MessageSender.sendWithArg(replyMessenger, 6, reqId);

                }

            } catch (Exception ex) {
                DALog.logError(tag, "Could not processMediaControl::"
                        + ex.toString());
            }
        }

    }


    /**
     * Sends the current connection mode as 516 only when it differs from the last sent value and
     * the link is synced. lastSentStatus changes only after a send, so a change made before sync
     * goes out once sync is reached. Callers are InMessageThread on each synced pass and
     * LaunchAppThread before its response.
     */
    final void sendStatusIfChanged() {

        short currentStatus = ProtocolTable.getConnectionMode();
        if (lastSentStatus != currentStatus) {
            if (synced) {
                ByteBuffer currentStatusBuff = ByteBuffer.allocate(2);
                currentStatusBuff.putShort(currentStatus);
                HudPacket outCmd = new HudPacket((short) 516, currentStatusBuff.array());
                sendPacket(outCmd);
                lastSentStatus = currentStatus;
            }
        }
    }

    /**
     * Only one launch runs at a time. A running thread is interrupted first, and if it is still
     * waiting for its app it ends with status 2.
     */
    private void startLaunchThread(HudPacket inCmd) {

        if (launchThread != null && launchThread.isAlive()) {
            launchThread.interrupt();
        }
        launchThread = new LaunchAppThread(this, inCmd);
        launchThread.start();
    }

    // Synchronized like sendPacket, so both take this lock before pendingLock and sendLock.
    final synchronized void resendPending() {

        if (pendingMessages == null || pendingMessages.isEmpty()) {
            return;
        }
        synchronized (pendingLock) {
            if (pendingMessages == null) {
                return;
            }
            for (Iterator itr = pendingMessages.entrySet().iterator(); itr.hasNext(); ) {
                HudPacket oldCmd = (HudPacket) ((Map.Entry) itr.next()).getValue();
                // An entry is due once its last send is more than 3000 ms old; a packet sent at 0
                // ms is first resent on the first pass after 3000 ms.
                long sent = System.currentTimeMillis() - oldCmd.getTimestamp();
                if (sent > 3000) {
                    int count = oldCmd.getSequence();
                    // After two resends without answer the connection is restarted.
                    if (count == 2) {
                        DALog.logClass("Failure msgid::" + oldCmd.getCommand() + "::Disconnecting HUD");
                        synchronized (sendLock) {
                            // Restarting the transport ends this pass, so the remaining entries
                            // are not checked until the next call.
                            transport.disconnect();
                            transport.connect();
                            return;
                        }
                    }
                    // sendPacket stores the same packet again under its key, and the timestamp set
                    // next overrides the one storePending just wrote. The counter rises only after
                    // the send.
                    sendPacket(oldCmd);
                    oldCmd.setTimestamp(Long.valueOf(System.currentTimeMillis()));
                    oldCmd.setSequence((short) (++count));
                    DALog.logDebug(tag, "resending msg with id::" + oldCmd.getCommand() + " for " + count + "th time");
                }
            }
        }

    }

    /**
     * Tracks only packets whose command maps to a nonzero id in usbProductTable, which an incoming
     * id can clear. 513 is never tracked, so the disconnect request is not retried, and nothing is
     * stored while the map is null.
     */
    private void storePending(HudPacket outCmd) {

        short msgId;
        if (pendingMessages == null || outCmd == null) {
            return;
        }
        msgId = outCmd.getCommand();
        if (msgId != 513 && 0 != ProtocolTable.usbProductTable.get(msgId)) {
            synchronized (pendingLock) {
                outCmd.setTimestamp(Long.valueOf(System.currentTimeMillis()));
                if (pendingMessages != null) {
                    pendingMessages.put(Short.valueOf(outCmd.getCommand()), outCmd);
                }
            }
        }

    }

    /**
     * Handles UI commands forwarded by ServiceHandler and runs on that handler's thread.
     */
    public final void handleMessage(final Message msg) {

        DALog.logDebug(tag, "Message Id from Activity - " + msg.what);
        switch(msg.what) {
            case 54:
                // 54 sends the 513 disconnect request, then sleeps up to three times for 2000 ms
                // each (6 s at most) while the transport's out queue is non-empty, before closing
                // the link. The calling thread is blocked meanwhile.
                HudPacket disConnect = new HudPacket((short) 513);
                sendPacket(disConnect);
                try {
                    int i = 0;
                    for (;transport.getOutQueue().size() > 0 && i < 3; i++) {
                        DALog.logDebug(DAControl.class.getName(), "OUT Q Size - " + transport.getOutQueue().size());
                        Thread.sleep(2000l);
                    }
                } catch (InterruptedException ex) {
                    DALog.logError(DAControl.class.getName(), "InterruptedException in sendMsg");
                }
                synchronized (sendLock) {
                    transport.disconnect();
                }
                break;
            case 55:
                final int vol = msg.arg1;
                // 55 sends arg1 as a two-byte 514 volume. Negative values are skipped, and values
                // above 32767 are truncated by the short cast.
                if (vol > -1) {
                    ByteBuffer volumeBytes = ByteBuffer.allocate(2);
                    volumeBytes.putShort((short) vol);
                    HudPacket volumeUpdate = new HudPacket((short) 514, volumeBytes.array());
                    sendPacket(volumeUpdate);
                }
                break;
            case 56:
                // 56 forces a fresh sync report: with synced cleared, checkSyncState sends what 1
                // again if all values are complete, then the speed is resent.
                synced = false;
                checkSyncState();
                sendSpeedUpdate();
                break;
            case 57:
                // 57 sends arg1 and arg2 as the paired and connected device values, two shorts
                // under 520.
                sendStatusMessage((short) msg.arg1, (short) msg.arg2);
                break;
        }
    }

    private void sendStatusMessage(short pairedDevice, short connectedDevice) {

        ByteBuffer deviceStatus = ByteBuffer.allocate(4);
        deviceStatus.position(0);
        deviceStatus.putShort(pairedDevice);
        deviceStatus.putShort(connectedDevice);
        HudPacket devState = new HudPacket((short) 520, deviceStatus.array());
        sendPacket(devState);

    }

    /**
     * Sync needs a nonzero height and width, a config other than -1, and x, y and volume not
     * negative. The first time these hold, it sets status 100 and the synced text, sends what 1,
     * clears the HUD stop flag and, in mode 3, clears the whitelist. While any value is missing it
     * sends what 2 on every call, and synced itself is cleared only by message 56.
     */
    final void checkSyncState() {

        if (hudState.getAreaHeight() != 0 && hudState.getAreaWidth() != 0 && hudState.getConfigValue() != -1 && hudState.getAreaY() > -1 && hudState.getAreaX() > -1 && hudState.getVolume() > -1) {
            if (!synced) {
                if (DAUtil.getEbtStatus() != 100) {
                    DAUtil.setEbtStatus(100);
                    DAUtil.setStatusResId(R.string.disp_synced);
                    DALog.logClass("synced");
                }
                MessageSender.sendWhat(replyMessenger, 1);
                hudState.setStoppedByHud(false);
                synced = true;
                if (DAUtil.getHudState().getMode() == 3) {
                    WhitelistManager.getInstance().clear();
                }
            }
        } else {
            MessageSender.sendWhat(replyMessenger, 2);
        }
    }

    /**
     * Only app ids 1 and 2 can be launched; LaunchAppThread answers status 2 for any other id,
     * including 0 from an unparseable request.
     */
    boolean isValidAppId(short appId) {
        return appId == 1 || appId == 2;
    }

    /**
     * ServiceHandler passes null here on message 52.
     */
    public final void setReplyMessenger(final Messenger hMessenger) {
        replyMessenger = hMessenger;
    }
}
