/*
 * Runs 100 ms after a repeat-reenable tap: it shows the repeat-folder button, hides the tapped one
 * and sends command 8 with no reply messenger.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

class RepeatReenableRunnable implements Runnable {
    final RepeatReenableClickListener parent;

    RepeatReenableRunnable(RepeatReenableClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.player.repeatFolderButton.show();
        parent.player.repeatReenableButton.hide();
        parent.player.sendSimpleCommand(8);
    }

}
