package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.zennolor.pasap.avn.asean.smartappcar.service.music.BackgroundPlayer;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

/**
 * Client for connecting/disconnecting with Background player service. Clients
 * of this class can get update about state of the music playback from this
 * class by passing a
 * {@link com.zennolor.pasap.avn.asean.smartappcar.ui.base.PlaybackStateListener}
 * to the constructor
 */
public class MusicServiceClient {
	final String tag = getClass().getSimpleName();
	Context context;

	/**
	 * Service connection that will be used for binding with the music playback
	 * service
	 */
	private ServiceConnection connection;

	/** Flag that is toggled depending on whether the service is connected/disconnected */ 
	boolean bound;

	/** The messenger object that will be used to send messages to service */
	static Messenger service = null;

	/** The messenger object that will be used to send message from service to this client */ 
	final Messenger clientMessenger;

	/**
	 * Shared with the progress thread and the message handler; both write to it.
	 */
	PlaybackState state;

	volatile boolean playing = false;
	boolean updating = false;
	private final Runnable progressTask;
	private PlaybackStateListener listener;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The client context
	 * @param listener
	 *            The listener (if any) for updates to playback state
	 */
	public MusicServiceClient(Context context, PlaybackStateListener listener) {
		this.connection = new MusicServiceConnection(this);
		this.progressTask = new ProgressRunnable(this);
		this.clientMessenger = new Messenger(new ClientMessageHandler(this));

		this.state = new PlaybackState(this);
		this.context = context;

		this.listener = listener;
	}

	/**
	 * Sends command to the music playback service
	 * 
	 * @param cmd
	 *            The command to send
	 */
	private void sendCommand(int cmd) {
		// Commands sent before the service connects are dropped and only logged.
		if (service != null) {
			try {
				service.send(Message.obtain(null, cmd));
			} catch (RemoteException e) {
				DALog.logError(this.tag, e.toString());
			}

		} else {
			DALog.logDebug("MusicPlayer", "mService is Null");
		}
	}

	/**
	 * Sends given message to the music playback service
	 * 
	 * @param what
	 *            The command to send (represented by the message identifier)
	 * @param replyTo
	 *            The messenger the service can reply to
	 */
	final void sendMessage(int what, Messenger replyTo) {
		if (service != null) {
			try {
				Message msg = new Message();
				msg.what = what;
				msg.replyTo = replyTo;
				service.send(msg);
			} catch (RemoteException e) {
				DALog.logError(this.tag, e.toString());
			}

		} else {
			DALog.logDebug("MusicPlayer", "mService is Null");
		}
	}

	/**
	 * Converts time (provided in milliseconds) to hh:mm:ss format time string
	 * 
	 * @param timeInMs
	 *            Time in milliseconds
	 * @return Formatted time string
	 */
	final String formatTime(int timeInMs) {
		// Hours are not wrapped at 24, so 90000000 ms gives "25:00:00".
		StringBuilder textBuilder = new StringBuilder(); 
		// Example: 3723000 ms gives 1 hour, 2 minutes and 3 seconds, formatted as "01:02:03".
		int hours = timeInMs / (60 * 60 * 1000);
		int minutes = timeInMs % (60 * 60 * 1000) / (60 * 1000);
		int seconds = timeInMs % (60 * 60 * 1000) % (60 * 1000) / 1000;
		
		if(hours < 10)
			textBuilder.append("0").append(hours);
		else 
			textBuilder.append(hours);
		textBuilder.append(":");
		if(minutes < 10)
			textBuilder.append("0").append(minutes);
		else 
			textBuilder.append(minutes);
		
		textBuilder.append(":");
		
		if(seconds < 10)
			textBuilder.append("0").append(seconds);
		else 
			textBuilder.append(seconds);
		
		
		return textBuilder.toString();
	}

	/**
	 * Notifies interested listeners about the state of playback
	 */
	final void notifyStateChanged() {
		if (this.listener != null)
			this.listener.showSongInfo(this.state);
	}

	/**
	 * Connects to the music playback service
	 */
	public final void connect() {
		this.context.bindService(new Intent(this.context, BackgroundPlayer.class), connection,
		    Context.BIND_AUTO_CREATE);

		// The progress thread is started only when there is a listener to report to; playing keeps
		// its loop alive until disconnect.
		if (this.listener != null) {
			this.playing = true;
			new Thread(this.progressTask).start();
		}
	}

	/**
	 * Disconnects from the music playback service
	 */
	public final void disconnect() {
		// Message 19 is sent before unbinding, while the messenger can still reach the service.
		if (this.bound) {
			if (service != null) {
				try {
					sendCommand(19);
					context.unbindService(connection);
				} catch (Exception e) {
					DALog.logError(this.tag, e.toString());
				}
			}
			// bound is cleared even if the unbind call threw.
			this.bound = false;
		}

		// Clearing this ends the progress thread's loop on its next pass.
		this.playing = false;
	}

	public final void pause() {
		sendCommand(2);
	}
}
