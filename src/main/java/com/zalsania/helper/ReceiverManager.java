package com.zalsania.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers and unregisters broadcast receivers and remembers which ones are registered, so that a
 * screen that resumes again does not register the same receiver twice.
 */
public class ReceiverManager {

	private static final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

	private final Context context;

	public ReceiverManager(Context context) {
		this.context = context;
	}

	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		receivers.add(receiver);
		return context.registerReceiver(receiver, filter);
	}

	public boolean isReceiverRegistered(BroadcastReceiver receiver) {
		return receivers.contains(receiver);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		if (receivers.remove(receiver)) {
			context.unregisterReceiver(receiver);
		}
	}
}
