/*
 * Runs 100 ms after a repeat-folder tap: it shows the repeat-reenable and repeat buttons and sends
 * command 6 to the service with no reply messenger.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

class RepeatFolderRunnable implements Runnable {
    final RepeatFolderClickListener parent;

    RepeatFolderRunnable(RepeatFolderClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.player.repeatReenableButton.show();
        parent.player.repeatButton.show();
        parent.player.sendSimpleCommand(6);
    }

}
