package com.solveno.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * An instance of HistoryLog presents a single activity log record. The
 * state of this single record depends on included message logs.
 * This class is used as a container for holding all message logs.
 */
public class HistoryLog implements Comparable {

	public String tag = HistoryLog.class.getSimpleName();
	public String label; // taken from the first entry
	public List entries;
	public HistoryEntry firstEntry;
	public HistoryEntry lastEntry;
	public HistoryStatus status;
	
	public HistoryLog(JSONArray arr) {
		this.status = HistoryStatus.Normal;
		this.entries = new ArrayList();
		// Entries that fail to parse are skipped; the rest keep their array order.
		for (int i = 0; i < arr.length(); i++) {
        	try {
        		HistoryEntry entry = new HistoryEntry(arr.getJSONObject(i));
				// A single failed entry marks the whole log as HasFail.
				if (entry.state == EntryState.Fail) {
					this.status = HistoryStatus.HasFail;
				}
				this.entries.add(entry);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
		
		// An empty array leaves firstEntry, lastEntry and label null with status Normal.
		if (!this.entries.isEmpty()) {
			this.firstEntry = (HistoryEntry) this.entries.get(0);
			this.lastEntry = (HistoryEntry) this.entries.get(this.entries.size() - 1);
			this.label = this.firstEntry.label;
			
			// For a one-entry log the Pure states replace HasFail or Normal.
			if (this.entries.size() == 1) {
				if (((HistoryEntry) this.entries.get(0)).state == EntryState.Fail) {
					this.status = HistoryStatus.PureFail;
				} else if (((HistoryEntry) this.entries.get(0)).state == EntryState.Sending) {
					this.status = HistoryStatus.PureSending;
				}
			}
		}
	}
	
	/** Entry accessor. */
	public final HistoryEntry entryAt(int idx) {
		HistoryEntry obj = null;
		// An out-of-range index returns null instead of throwing.
		if (idx >= 0 && idx <= this.entries.size() - 1) {
			obj = (HistoryEntry) this.entries.get(idx);
		}
		return obj;
	}
	
	/** Entry mutator. */
	public final void removeEntry(int idx) {
		// Out-of-range indexes are ignored; firstEntry and lastEntry are not updated.
		if (idx >= 0 && idx <= this.entries.size() - 1) {
			this.entries.remove(idx);
		}
	}

	/** {@inheritDoc} */
	@Override
	public int compareTo(Object o) {
		int result = 0;
		HistoryLog o2 = (HistoryLog) o;
		Date d1 = this.lastEntry == null ? null : this.lastEntry.date;
		Date d2 = o2.lastEntry == null ? null : o2.lastEntry.date;
		// Newest first: a later last date gives -1 and sorts earlier; missing or equal dates, and
		// logs without entries, compare as equal.
		if (d2 != null && d1 != null && !d1.equals(d2)) {
			result = d1.after(d2) ? -1 : +1;
		}
		return result;
	}

}
