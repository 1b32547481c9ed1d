/*
 * Runs after a repeat click: hides the repeat button, shows the repeat-reenable button and all
 * three random buttons, then sends command 7 with the reply messenger, once the button changes are
 * done.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

class RepeatModeTask implements Runnable {
    final RepeatModeClick owner;

    RepeatModeTask(RepeatModeClick repeatModeClick) {
        owner = repeatModeClick;
    }

    @Override
    public void run() {

        owner.player.repeatButton.hide();
        owner.player.repeatReenableButton.show();

        owner.player.randomAllFoldersButton.show();
        owner.player.randomFolderButton.show();
        owner.player.randomButton.show();
        owner.player.sendCommandReply(7, owner.player.playerReplyMessenger);
    }
}
