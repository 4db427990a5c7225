/*
 * Robolectric tests check that the PrefsStore counters add up, that the sound switch, flags,
 * recommend value and round time keep what was set, and that SessionTracker brings back today's
 * record only when the stored date key matches today. Counter checks compare against the value
 * read before adding, so state left by other tests does not change the outcome. The second test
 * resets SessionTracker's static state by reflection before each initialize, so one JVM can act
 * out two separate launches.
 */
package com.a.a.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

	@Test
	public void totalsAddUpAndSwitchesKeepTheirValue() {
		Context context = RuntimeEnvironment.getApplication();
		long passed = PrefsStore.getPassedAutomobile(context);
		PrefsStore.addPassedAutomobile(context, 7);
		PrefsStore.addPassedAutomobile(context, 3);
		// Two adds of 7 and 3 must stack to 10 on top of the starting total.
		assertEquals(passed + 10, PrefsStore.getPassedAutomobile(context));
		long special = PrefsStore.getPassedSpecialCar(context);
		PrefsStore.addPassedSpecialCar(context, 2);
		assertEquals(special + 2, PrefsStore.getPassedSpecialCar(context));
		long fast = PrefsStore.getFastCars(context);
		PrefsStore.addFastCars(context, 4);
		assertEquals(fast + 4, PrefsStore.getFastCars(context));

		// Sound is on unless it has been switched off.
		assertTrue(PrefsStore.isSoundEnabled(context));
		PrefsStore.setSoundEnabled(context, false);
		assertFalse(PrefsStore.isSoundEnabled(context));
		PrefsStore.setSoundEnabled(context, true);
		assertTrue(PrefsStore.isSoundEnabled(context));
		assertFalse(PrefsStore.isFlagSet("rated"));
		PrefsStore.setFlag(context, "rated");
		assertTrue(PrefsStore.isFlagSet("rated"));
		// The recommend value reads 2 before anything sets it.
		assertEquals(2, PrefsStore.getRecommend(context));
		PrefsStore.setRecommend(5);
		assertEquals(5, PrefsStore.getRecommend(context));
		PrefsStore.setRoundTime(context, 42);
		assertEquals(42, PrefsStore.getRoundTime(context));
	}

	/** Starts SessionTracker as a new process would. */
	private static void initialize(Activity activity) throws Exception {
		// The started guard is cleared so initialize runs its restore step again instead of
		// returning early.
		Field started = SessionTracker.class.getDeclaredField("started");
		started.setAccessible(true);
		((AtomicBoolean) started.get(null)).set(false);
		Field record = SessionTracker.class.getDeclaredField("todayRecord");
		record.setAccessible(true);
		// The cached record is zeroed so that any value read afterwards can only come from the
		// store.
		record.setLong(null, 0L);
		SessionTracker.initialize(activity);
	}

	@Test
	public void todaysRecordIsRestoredOnlyOnTheSameDay() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The record 5 is stored under a day key that is not today's, so it must not be restored.
		PrefsStore.setDailyRecord(activity, 5, "20001");
		initialize(activity);
		assertEquals(0, SessionTracker.getTodayRecord());

		SessionTracker.saveRecord(activity, 9);
		Calendar day = Calendar.getInstance();
		// The key is the year followed by the day of the year, with no separator or padding.
		assertEquals(day.get(Calendar.YEAR) + "" + day.get(Calendar.DAY_OF_YEAR), PrefsStore.getDateToday(activity));
		initialize(activity);
		assertEquals(9, SessionTracker.getTodayRecord());
	}
}
