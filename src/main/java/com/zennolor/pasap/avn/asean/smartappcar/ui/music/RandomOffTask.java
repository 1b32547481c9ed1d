/*
 * Runs after a RandomOffClick: shows the random-folder, random, repeat-folder, repeat-reenable and
 * repeat buttons, then sends command 9.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

class RandomOffTask implements Runnable {
    final RandomOffClick owner;

    RandomOffTask(RandomOffClick randomOffClick) {
        owner = randomOffClick;
    }

    @Override
    public void run() {

        // Turn off the other mode buttons before sending the command.
        owner.player.randomFolderButton.show();
        owner.player.randomButton.show();
        owner.player.repeatFolderButton.show();
        owner.player.repeatReenableButton.show();
        owner.player.repeatButton.show();

        // Unlike the other tasks, this uses sendSimpleCommand rather than sendCommandReply with
        // playerReplyMessenger.
        owner.player.sendSimpleCommand(9);
    }
}
