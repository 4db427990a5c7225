/*
 * Keeps the current day's best record in memory and persists it through PrefsStore under a key
 * built from the year and the day of the year. On the first call, initialize installs crash
 * reporting, restores the record when the stored key matches today's key, and loads the font.
 */
package com.a.a.prefs;

import android.app.Activity;
import android.content.Context;

import com.solveno.support.CrashReporter;
import com.solveno.support.FontLoader;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SessionTracker {
   private static long todayRecord = 0L;
   private static AtomicBoolean started = new AtomicBoolean(false);

   public static synchronized void initialize(Activity context) {
      // getAndSet lets the body run only on the first call in the process.
      if(!started.getAndSet(true)) {
         CrashReporter.install(context);
         Calendar c = Calendar.getInstance();
         // Day key: year followed by day of year
         String dayIdentifier = c.get(Calendar.YEAR) + "" + c.get(Calendar.DAY_OF_YEAR);
         if(dayIdentifier.equals(PrefsStore.getDateToday(context))) {
            // A record saved under another day's key is ignored, so todayRecord stays 0.
            todayRecord = PrefsStore.getDailyRecord(context);
         }

         FontLoader.load(context, "fonts/ARCENA.ttf");
      }
   }

   public static long getTodayRecord() {
      return todayRecord;
   }

   public static void saveRecord(Context context, long record) {
      Calendar cal = Calendar.getInstance();
      // Builds the same year-plus-day key as initialize, so a later launch on the same day
      // restores this record.
      PrefsStore.setDailyRecord(context, record, cal.get(Calendar.YEAR) + "" + cal.get(Calendar.DAY_OF_YEAR));
      todayRecord = record;
   }
}
