package com.solveno.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single message of a history log, read from a JSONObject with the keys "label" (text),
 * "state" (an EntryState name) and, optionally, "date" (milliseconds since the epoch).
 */
public class HistoryEntry {

	public String label;
	public EntryState state;
	public Date date;

	public HistoryEntry(JSONObject json) throws JSONException {
		this.label = json.getString("label");
		String state = json.getString("state");
		try {
			this.state = EntryState.valueOf(state);
		} catch (IllegalArgumentException e) {
			throw new JSONException("Unknown state: " + state);
		}
		if (json.has("date")) {
			this.date = new Date(json.getLong("date"));
		}
	}
}
