/*
 * Loads every Long entry of the "DynamicSceneCoverage" preferences into an in-memory map when
 * constructed, and keeps one editor open so that later removals change both the map and the stored
 * file.
 */
package app.lanvalio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SceneCoverageStore {
	/**
	 * Keyed by preference name; the constructor copies only entries whose stored value is a Long,
	 * so values of any other type are skipped.
	 */
	private Map coverageCounts;
	private SharedPreferences.Editor coverageEditor;

	@SuppressLint("CommitPrefEdits")
	public SceneCoverageStore(Context context) {
		this.coverageCounts = new ConcurrentHashMap();
		SharedPreferences preferences = context.getSharedPreferences("DynamicSceneCoverage", 0);
		// The editor is kept as a field and written out by the single commit in removeScenes.
		this.coverageEditor = preferences.edit();
		Map all = preferences.getAll();
		if (all != null && all.size() > 0) {
			Iterator it = all.keySet().iterator();
			while (it.hasNext()) {
				String key = (String)it.next();
				Object object = all.get(key);
				if (object instanceof Long) {
					this.coverageCounts.put(key, (Long)object);
				}
			}
		}
	}

	/**
	 * 清除场景轻量化覆盖的率
	 */
	public void removeScenes(List scenes) {
		if (scenes != null) {
			Iterator iter = scenes.iterator();
			while (iter.hasNext()) {
				String scene = (String)iter.next();
				Iterator keys = this.coverageCounts.keySet().iterator();
				while (keys.hasNext()) {
					String key = (String)keys.next();
					// Keys match on the scene plus "@" as a prefix, so scene "home" removes
					// "home@a" but not "homepage@a".
					if (key.startsWith(scene + "@")) {
						keys.remove();
						this.coverageEditor.remove(key);
					}
				}
			}
			// One commit writes all the removals from every listed scene together; it also runs
			// when the list is empty.
			this.coverageEditor.commit();
		}
	}
}
