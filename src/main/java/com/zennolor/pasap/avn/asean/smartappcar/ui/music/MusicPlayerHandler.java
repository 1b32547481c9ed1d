/*
 * Handles messages the playback service sends to playerReplyMessenger and applies them to the
 * owning MusicPlayer on the thread that created the handler. Codes 7, 8, 10 and 11 hide repeat or
 * random buttons, and 1 and 2 switch the play button and the static playing flag. Codes 15 and 17
 * store position and duration, and 13 refreshes the now-playing text. Code 25 relays a request
 * status back to the service as message 57.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class MusicPlayerHandler extends Handler {
    final MusicPlayer player;

    MusicPlayerHandler(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {

            case 7:
                player.repeatButton.hide();
                break;

            case 10:
                player.randomButton.hide();
                break;

            case 8:
                player.repeatButton.hide();
                player.repeatReenableButton.hide();
                break;

            case 11:
                player.randomButton.hide();
                player.randomFolderButton.hide();
                break;

            case 1:

                MusicPlayer.playing = true;
                player.playSongButton.hide();
                // Sets the bar to a 0 to 100 scale, the same scale calcPercent produces.
                player.progressBar.setMax(100);
                break;

            case 2:
                MusicPlayer.playing = false;
                player.playSongButton.show();
                if (player.trackCount != 0) {
                    // Only marked selected when there are tracks; otherwise the button stays as
                    // onResume left it.
                    player.playSongButton.setSelected();

                }

                break;
            case 15:
            	player.playPosition = msg.arg1;
                break;
            case 17:
            	player.duration = msg.arg1;
                break;
            case 13:
            	player.messageData = msg.getData();

                player.currentFolderPath = player.messageData.getString("FOLDER_PATH");
                player.currentFileName = player.messageData.getString("FILE_NAME");
                // Uses the playPosition stored by the most recent message 15, so the shown time is
                // only as fresh as that message.
                player.updateNowPlaying(player.currentFolderPath, player.currentFileName, player.playPosition);
                
                break;
                
            case 25:
				Bundle data = msg.getData();
				int replyId = data.getInt("reqid");
				int status = data.getInt("status");
				// Request id in arg1 and status in arg2, the same form handleMessage in
				// MusicPlayer uses for its own message 57 replies.
				Message reply = Message.obtain(null, 57, replyId, status);
				player.sendToService(reply);
				break;

            default:
                super.handleMessage(msg);
                break;
        }
    }

}
