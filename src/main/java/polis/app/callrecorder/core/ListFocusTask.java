/*
 * Tells the fragment's list view that it can take focus; it is posted once the list is found.
 */
package polis.app.callrecorder.core;

class ListFocusTask implements Runnable
{
	final PreferenceFragmentBase fragment;
	
	ListFocusTask(PreferenceFragmentBase fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
		fragment.listView.focusableViewAvailable(fragment.listView);
	}
}
