/*
 * Runs 100 ms after a random-folder tap: it hides that button and sends command 11 to the service
 * with no reply messenger.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

class RandomFolderRunnable implements Runnable {
    final RandomFolderClickListener parent;

    RandomFolderRunnable(RandomFolderClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.player.randomFolderButton.hide();
        parent.player.sendSimpleCommand(11);
    }

}
