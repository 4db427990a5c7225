package com.solveno.model;

/** Where a single message of a history log stands. */
public enum EntryState {
	Sent, Sending, Fail
}
