/*
 * Runs exitApp(false) on its own thread, so the two-second wait does not block the screen.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

class ExitAppThread extends Thread
{
    final ExitClickListener listener;

    ExitAppThread(ExitClickListener listener) {this.listener = listener; }

    @Override
    public void run()
    {
        listener.owner.exitApp(false);
    }

}
