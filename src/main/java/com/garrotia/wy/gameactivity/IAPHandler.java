package com.garrotia.wy.gameactivity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Receives the messages IAPListener builds: 10000 init result, 10001 billing, 10002 query.
 * Billing results are granted by IAPListener itself, so this only closes the wait dialog.
 */
public class IAPHandler extends Handler
{
	private ddhActivity activity;

	public IAPHandler(ddhActivity activity)
	{
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 10000:
		case 10001:
		case 10002:
			// initBilling shows the dialog and nothing else closes it after init.
			activity.dismissProgressDialog();
			Log.d("IAPHandler", String.valueOf(msg.obj));
			break;
		}
	}
}
