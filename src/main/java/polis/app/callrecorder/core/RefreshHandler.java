/*
 * Handler on the constructing thread's looper that turns message 1 into a bind of the fragment's
 * preference screen; it ignores other codes.
 */
package polis.app.callrecorder.core;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler
{
	final PreferenceFragmentBase fragment;
	
	RefreshHandler(PreferenceFragmentBase fragment){
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
			case 1:
				fragment.bindPreferences();
				break;
		}
	}
}
