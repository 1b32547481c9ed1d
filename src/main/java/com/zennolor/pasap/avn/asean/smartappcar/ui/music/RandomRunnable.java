/*
 * Runs 100 ms after a random tap: it hides the random, repeat-folder and repeat-reenable buttons,
 * shows the repeat button, and sends command 10 with the player's reply messenger.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

class RandomRunnable  implements Runnable {
    final RandomClickListener parent;

    RandomRunnable(RandomClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.player.randomButton.hide();
        parent.player.repeatFolderButton.hide();
        parent.player.repeatReenableButton.hide();
        parent.player.repeatButton.show();
        parent.player.sendCommandReply(10, parent.player.playerReplyMessenger);
    }

}
