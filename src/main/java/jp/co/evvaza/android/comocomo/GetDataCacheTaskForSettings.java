/*
 * Runs the same prefetch as GetDataCacheTask, and after the parent's completion handling calls the
 * settings activity's onResume, so that screen reruns its resume logic once loading ends.
 */
package jp.co.evvaza.android.comocomo;

public class GetDataCacheTaskForSettings extends GetDataCacheTask {
	private SettingsActivity sActivity;
	
	GetDataCacheTaskForSettings(SettingsActivity activity, Boolean mode) {
		super(activity, mode);
		sActivity = activity;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		sActivity.onResume();
	}
}
