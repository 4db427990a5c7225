/*
 * Tests build HistoryLog from a JSONArray of entry objects and check which entries survive
 * parsing, how the log's status follows the entry states, how out-of-range indexes are handled,
 * and how logs order themselves. Ordering is by the date of each log's last entry, newest first. A
 * missing date, a missing entry or an empty log compares as equal.
 */
package com.solveno.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

public class HistoryLogTest {

	private static HistoryLog log(String... entries) throws Exception {
		// The entries are joined inside brackets, so calling it with no entries yields an empty
		// array.
		return new HistoryLog(new JSONArray("[" + String.join(",", entries) + "]"));
	}

	private static String entry(String label, String state, long date) {
		// The label and state are inserted without escaping, so callers pass plain text.
		return "{\"label\":\"" + label + "\",\"state\":\"" + state + "\",\"date\":" + date + "}";
	}

	@Test
	public void entriesAreReadAndBadOnesSkipped() throws Exception {
		// Of these five, the entry with the unknown state Lost, the one with no label and the bare
		// number are dropped. The dateless entry is kept with a null date.
		HistoryLog log = log(entry("hello", "Sent", 1000), "{\"label\":\"x\",\"state\":\"Lost\"}",
				"{\"state\":\"Sent\"}", "42", "{\"label\":\"bye\",\"state\":\"Sending\"}");
		assertEquals(2, log.entries.size());
		// The log's label is taken from its first entry.
		assertEquals("hello", log.label);
		assertEquals(EntryState.Sent, log.firstEntry.state);
		assertEquals(new Date(1000), log.firstEntry.date);
		assertEquals("bye", log.lastEntry.label);
		assertNull(log.lastEntry.date);

		log = log();
		// An empty log counts as Normal and has no first entry.
		assertEquals(HistoryStatus.Normal, log.status);
		assertNull(log.firstEntry);
	}

	@Test
	public void statusFollowsTheEntries() throws Exception {
		// Sending mixed with Sent stays Normal, while one Fail among others gives HasFail.
		assertEquals(HistoryStatus.Normal, log(entry("a", "Sent", 1), entry("b", "Sending", 2)).status);
		assertEquals(HistoryStatus.HasFail, log(entry("a", "Sent", 1), entry("b", "Fail", 2)).status);
		assertEquals(HistoryStatus.PureFail, log(entry("a", "Fail", 1)).status);
		assertEquals(HistoryStatus.PureSending, log(entry("a", "Sending", 1)).status);
		assertEquals(HistoryStatus.Normal, log(entry("a", "Sent", 1)).status);
	}

	@Test
	public void indexesOutOfRangeAreIgnored() throws Exception {
		HistoryLog log = log(entry("a", "Sent", 1), entry("b", "Sent", 2));
		assertNull(log.entryAt(-1));
		assertNull(log.entryAt(2));
		log.removeEntry(2);
		log.removeEntry(-1);
		assertEquals(2, log.entries.size());
		log.removeEntry(0);
		assertEquals("b", log.entryAt(0).label);
	}

	@Test
	public void logsSortNewestLastEntryFirst() throws Exception {
		// Old ranks last because its last entry is dated 1000, even though its first is dated
		// 5000.
		HistoryLog old = log(entry("old", "Sent", 5000), entry("old", "Sent", 1000));
		HistoryLog middle = log(entry("middle", "Sent", 2000));
		HistoryLog recent = log(entry("recent", "Sent", 3000));
		List<HistoryLog> logs = new ArrayList<HistoryLog>(Arrays.asList(old, recent, middle));
		Collections.sort(logs);
		assertEquals(Arrays.asList(recent, middle, old), logs);
		HistoryLog undated = log("{\"label\":\"u\",\"state\":\"Sent\"}");
		// A log with no dated last entry compares as 0 against any log, as does a log with the
		// same date.
		assertEquals(0, undated.compareTo(recent));
		assertEquals(0, recent.compareTo(log(entry("same", "Sent", 3000))));
		assertEquals(0, log().compareTo(recent));
		assertEquals(0, recent.compareTo(log("42")));
	}
}
