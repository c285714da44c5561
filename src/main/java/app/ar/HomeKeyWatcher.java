/*
 * Turns the system's close-system-dialogs broadcast into listener calls according to its reason
 * extra: the home key triggers the secondary action and the recent-apps key the primary one.
 * setListener must run before register because it creates the receiver; until then register and
 * unregister do nothing. Each unregister should follow a register, since Android throws
 * IllegalArgumentException for a receiver that is not registered.
 */
package app.ar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class HomeKeyWatcher {
	private Context context;
	private IntentFilter intentFilter;
	private HomeKeyReceiver receiver;
	private DialogActionListener listener;

	public void setListener(DialogActionListener l)
	{
		listener = l;
		receiver = new HomeKeyReceiver();
	}
	public HomeKeyWatcher(Context c)
	{
		context = c;
		intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	public void register()
	{
		if(receiver != null) {
			// RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver.
			ContextCompat.registerReceiver(context, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		}
	}

	public void unregister()
	{
		if(receiver != null) {context.unregisterReceiver(receiver);}
	}

	class HomeKeyReceiver extends BroadcastReceiver
	{
		final String reasonKey = "reason";
		final String globalActionsValue = "globalactions";
		final String recentAppsValue = "recentapps";
		final String homeKeyValue = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
			{
				String reason = intent.getStringExtra(reasonKey);
				if(reason != null)
				{
		            Log.e("hg", "action:"+action+",reason:"+reason);
		            if(listener != null)
		            {

		            	// Other reasons, such as global actions, produce no call.
		            	if(reason.equals(homeKeyValue))
		            	{
		            		listener.onSecondaryAction();
		            	}
		            	else if(reason.equals(recentAppsValue))
		            	{
		            		listener.onPrimaryAction();
		            	}

		            }

				}
			}
		}
	}
}
