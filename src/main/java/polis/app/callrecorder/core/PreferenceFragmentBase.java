/*
 * Shows a framework PreferenceScreen in the list view of this fragment's layout. d creates the
 * PreferenceManager, and loadPreferencesFromResource inflates a screen into it. The screen is
 * bound to the list directly in e, or through a RefreshHandler message if it is set after e has
 * run. Result, stop and destroy are forwarded to the manager, and the screen's hierarchy state is
 * kept in the saved bundle under android:preferences. Loading before d throws.
 */
package polis.app.callrecorder.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.w;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

// Hosts a framework PreferenceScreen inside a support fragment; the PreferenceManager
// internals it needs are not public, so they are reached through reflection.
public abstract class PreferenceFragmentBase extends w
{
	/**
	 * True once the manager has accepted a non-null screen; e uses it to bind a screen that was
	 * loaded before e ran.
	 */
	private boolean screenSet;
	/**
	 * Package-visible so ListFocusTask can reach it; ensureListView caches it and z clears it.
	 */
	ListView listView;
	private PreferenceManager preferenceManager;
	/**
	 * Runs both the focus task and message 1, which rebinds the screen; z removes both.
	 */
	private Handler handler = new RefreshHandler(this);

	private final Runnable focusRunnable = new ListFocusTask(this);
	/**
	 * Set at the end of e; until then, setPreferenceScreen leaves binding to e instead of posting
	 * it.
	 */
	private boolean activityCreated;

	final void bindPreferences()
	{
		PreferenceScreen screen = getPreferenceScreen();
		if (screen != null)
			screen.bind(getListView());
	}

	private void ensureListView()
	{
		// The list is looked up lazily in the view returned by u and then cached, so the focus
		// task is posted only on the first lookup after each z.
		if (listView == null)
		{
			View view = u();
			if (view == null)
				throw new IllegalStateException("Content view not yet created");
			View listCandidate = view.findViewById(android.R.id.list);
			if (!(listCandidate instanceof ListView))
				throw new RuntimeException("Content has view with id attribute 'android.R.id.list' that is not a ListView class");
			listView = ((ListView) listCandidate);
			if (listView == null)
				throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.list'");
			handler.post(focusRunnable);
		}
	}

	private void scheduleBind()
	{
		// Skipping when message 1 is already queued collapses several loads into a single bind.
		if (!handler.hasMessages(1))
			handler.obtainMessage(1).sendToTarget();
	}

	private void setPreferenceScreen(PreferenceScreen preferenceScreen)
	{
		try
		{
			Method setPreferences = PreferenceManager.class.getDeclaredMethod("setPreferences", PreferenceScreen.class);
			setPreferences.setAccessible(true);
			boolean result = (boolean) setPreferences.invoke(preferenceManager, preferenceScreen);

			// Binding is scheduled only when the manager returns true for a non-null screen.
			if (result && preferenceScreen != null)
			{
				screenSet = true;
				if (activityCreated)
					scheduleBind();
			}
		}
		catch (Exception e)
		{
			// Any reflection failure, including an exception thrown by the invoked method, is
			// rethrown unchecked; the other reflective helpers do the same.
			throw new RuntimeException(e);
		}
	}

	private void ensurePreferenceManager()
	{
		if (preferenceManager == null)
			throw new RuntimeException("This should be called after super.onCreate.");
	}

	private PreferenceManager createPreferenceManager()
	{
		try
		{
			Constructor<PreferenceManager> pmConstructor = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
			pmConstructor.setAccessible(true);
			return pmConstructor.newInstance(g(), 100);

		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	private void dispatchDestroy()
	{
		try
		{
			Method dispatchActivityDestroy = PreferenceManager.class.getDeclaredMethod("dispatchActivityDestroy");
			dispatchActivityDestroy.setAccessible(true);
			dispatchActivityDestroy.invoke(preferenceManager);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	private void dispatchStop()
	{
		try
		{
			Method dispatchActivityStop = PreferenceManager.class.getDeclaredMethod("dispatchActivityStop");
			dispatchActivityStop.setAccessible(true);
			dispatchActivityStop.invoke(preferenceManager);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	private void dispatchResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			Method dispatchActivityResult = PreferenceManager.class.getDeclaredMethod("dispatchActivityResult", int.class, int.class, Intent.class);
			dispatchActivityResult.setAccessible(true);
			dispatchActivityResult.invoke(preferenceManager, requestCode, resultCode, data);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	public void A()
	{
		super.A();
		dispatchDestroy();
	}

	public ListView getListView()
	{
		ensureListView();
		return listView;
	}

	public PreferenceScreen getPreferenceScreen()
	{
		try
		{
			Method getPreferenceScreen = PreferenceManager.class.getDeclaredMethod("getPreferenceScreen");
			getPreferenceScreen.setAccessible(true);
			// Before d the manager is null, so invoke throws NullPointerException, which surfaces
			// wrapped in a RuntimeException; callers here null-check the returned screen.
			return ((PreferenceScreen) getPreferenceScreen.invoke(preferenceManager));
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public Preference findPreferenceByKey(CharSequence key)
	{
		// Unlike the reflective getters, this returns null instead of throwing when it is called
		// before d.
		return preferenceManager == null ? null : preferenceManager.findPreference(key);
	}

	public PreferenceScreen inflatePreferences(Context context, int preferencesResId, PreferenceScreen preferenceScreen)
	{
		try
		{
			Method inflateFromResource = PreferenceManager.class.getDeclaredMethod("inflateFromResource", Context.class, int.class, PreferenceScreen.class);
			inflateFromResource.setAccessible(true);
			return ((PreferenceScreen) inflateFromResource.invoke(preferenceManager, context, preferencesResId, preferenceScreen));
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
	{
		// The layout must contain a ListView with id android.R.id.list, or ensureListView throws
		// on first use.
		return layoutInflater.inflate(polis.app.callrecorder.R.layout.preference_list_content, viewGroup, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		dispatchResult(requestCode, resultCode, data);
	}

	public void loadPreferencesFromResource(int preferencesResId)
	{
		// Throws if d has not yet created the manager.
		ensurePreferenceManager();
		// The current screen is passed in as the root, so repeated loads hand the manager the
		// previous result.
		setPreferenceScreen(inflatePreferences(g(), preferencesResId, getPreferenceScreen()));
	}

	@Override
	public void d(Bundle bundle)
	{
		super.d(bundle);
		preferenceManager = createPreferenceManager();
	}

	@Override
	public void e(Bundle bundle)
	{
		super.e(bundle);
		getListView().setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Binds a screen that was loaded before e; later loads go through scheduleBind instead.
		if (screenSet)
			bindPreferences();
		activityCreated = true;
		if (bundle != null)
		{
			// Restores the state that g saved under the same key; this runs after binding, so it
			// applies to the bound hierarchy.
			Bundle preferencesBundle = bundle.getBundle("android:preferences");
			if (preferencesBundle != null)
			{
				PreferenceScreen preferenceScreen = getPreferenceScreen();
				if (preferenceScreen != null)
					preferenceScreen.restoreHierarchyState(preferencesBundle);
			}
		}
	}

	@Override
	public void g(Bundle bundle)
	{
		super.g(bundle);
		PreferenceScreen preferenceScreen = getPreferenceScreen();
		if (preferenceScreen != null)
		{
			Bundle container = new Bundle();
			preferenceScreen.saveHierarchyState(container);
			bundle.putBundle("android:preferences", container);
		}
	}

	@Override
	public void y()
	{
		super.y();
		dispatchStop();
	}

	@Override
	public void z()
	{
		// Dropping the reference makes the next getListView look the list up again in a new view.
		listView = null;
		handler.removeCallbacks(focusRunnable);
		// Removing message 1 stops a queued bind from running once the list reference has been
		// cleared.
		handler.removeMessages(1);
		super.z();
	}
}
