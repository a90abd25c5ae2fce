// Stand-in for the WiEngine class BaseWYObject: common base of engine objects (memory calls are no-ops).
package com.wiyun.engine;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import com.wiyun.engine.nodes.Director;

public class BaseWYObject {
	public BaseWYObject autoRelease() {
		return this;
	}

	public void autoRelease(boolean release) {
	}

	/** Words of the first line of a res/raw text file, or an empty array when it cannot be read. */
	protected static String[] readRaw(int rawId) {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(
				Director.getInstance().getContext().getResources().openRawResource(rawId)))) {
			String line = r.readLine();
			return line == null ? new String[0] : line.trim().split("\\s+");
		} catch (Exception e) {
			return new String[0];
		}
	}

	/** The resource entry name of an id, or the id itself when unknown. */
	protected static String resName(int id) {
		try {
			return Director.getInstance().getContext().getResources().getResourceEntryName(id);
		} catch (Exception e) {
			return String.valueOf(id);
		}
	}
}
