package com.solveno.model;

/** The state of a whole history log, derived from its entries. */
public enum HistoryStatus {
	Normal, HasFail, PureFail, PureSending
}
