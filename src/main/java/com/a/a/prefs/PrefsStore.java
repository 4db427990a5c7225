/*
 * Reads and writes game settings and statistics in the app's default SharedPreferences through
 * static methods. All methods share one static SharedPreferences reference, which initPrefs fills
 * from the first Context it receives. Each setter opens an editor, puts its values and commits.
 * The add methods read the stored total, add the delta and write back the sum. When a key is
 * absent, getters return fixed defaults: 0 for counters and records, 2 for the recommend value,
 * true for sound, and an empty string for the date.
 */
package com.a.a.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public final class PrefsStore {
   /**
    * Stays null until a method that takes a Context runs; after that, every method reuses the same
    * instance.
    */
   private static SharedPreferences prefs;
   private static final String DAILY_RECORD_IDENTIFIER = "daily_record";
   private static final String ALLTIME_RECORD_IDENTIFIER = "alltime_record";
   private static final String ROUND_TIME_IDENTIFIER = "round_time";
   private static final String FAST_CARS_IDENTIFIER = "fast_cars";
   private static final String PASSED_AUTOMOBILE_IDENTIFIER = "passed_automobile";
   private static final String PASSED_SPECIAL_CAR_IDENTIFIER = "passed_special_car";
   private static final String SOUND_ENABLED_IDENTIFIER = "sound_enabled";
   private static final String DATE_TODAY_IDENTIFIER = "date_today";
   private static final String RECOMMEND_IDENTIFIER = "Recommend";

   public static void setRoundTime(Context context, long v) {
      initPrefs(context);
      Editor editor = prefs.edit();
      editor.putLong(ROUND_TIME_IDENTIFIER, v);
      // commit writes synchronously on the calling thread, so each setter returns only after the
      // value has been stored.
      editor.commit();
   }

   public static long getRoundTime(Context context) {
      initPrefs(context);
      return prefs.getLong(ROUND_TIME_IDENTIFIER, 0L);
   }

   public static int getRecommend(Context c) {
      initPrefs(c);
      return prefs.getInt(RECOMMEND_IDENTIFIER, 2);
   }

   // Relies on the preferences having been loaded by an earlier call that took a Context.
   public static void setRecommend(int toRes) {
      Editor editor = prefs.edit();
      editor.putInt(RECOMMEND_IDENTIFIER, toRes);
      editor.commit();
   }

   public static void setAlltimeRecord(Context context, long v) {
      initPrefs(context);
      Editor editor = prefs.edit();
      editor.putLong(ALLTIME_RECORD_IDENTIFIER, v);
      editor.commit();
   }

   public static void setDailyRecord(Context context, long v, String date) {
      initPrefs(context);
      Editor editor = prefs.edit();
      editor.putLong(DAILY_RECORD_IDENTIFIER, v);
      // The record and its day key go into one commit, so both keys are written together;
      // SessionTracker compares this date with today's key before it uses the record.
      editor.putString(DATE_TODAY_IDENTIFIER, date);
      editor.commit();
   }

   public static void setFlag(Context context, String s) {
      initPrefs(context);
      Editor editor = prefs.edit();
      // The caller's string is used as the key, and this method can only store true; nothing in
      // this class clears a flag.
      editor.putBoolean(s, true);
      editor.commit();
   }

   public static void setSoundEnabled(Context context, boolean v) {
      initPrefs(context);
      Editor editor = prefs.edit();
      editor.putBoolean(SOUND_ENABLED_IDENTIFIER, v);
      editor.commit();
   }

   public static boolean isFlagSet(String s) {
      // Like setRecommend, this reads prefs without loading it, so a Context-taking call must run
      // first; a flag that was never set reads as false.
      return prefs.getBoolean(s, false);
   }

   public static void addPassedAutomobile(Context context, long v) {
      initPrefs(context);
      // A missing key counts as 0. For example, a stored 7 plus v = 3 commits 10.
      v += prefs.getLong(PASSED_AUTOMOBILE_IDENTIFIER, 0L);
      Editor editor = prefs.edit();
      editor.putLong(PASSED_AUTOMOBILE_IDENTIFIER, v);
      editor.commit();
   }

   public static boolean isSoundEnabled(Context c) {
      initPrefs(c);
      // Sound counts as on until setSoundEnabled(false) has been stored.
      return prefs.getBoolean(SOUND_ENABLED_IDENTIFIER, true);
   }

   public static String getDateToday(Context context) {
      initPrefs(context);
      return prefs.getString(DATE_TODAY_IDENTIFIER, "");
   }

   public static void addPassedSpecialCar(Context context, long v) {
      initPrefs(context);
      v += prefs.getLong(PASSED_SPECIAL_CAR_IDENTIFIER, 0L);
      Editor editor = prefs.edit();
      editor.putLong(PASSED_SPECIAL_CAR_IDENTIFIER, v);
      editor.commit();
   }

   public static long getDailyRecord(Context context) {
      initPrefs(context);
      return prefs.getLong(DAILY_RECORD_IDENTIFIER, 0L);
   }

   public static void addFastCars(Context context, long v) {
      initPrefs(context);
      v += prefs.getLong(FAST_CARS_IDENTIFIER, 0L);
      Editor editor = prefs.edit();
      editor.putLong(FAST_CARS_IDENTIFIER, v);
      editor.commit();
   }

   public static long getAlltimeRecord(Context context) {
      initPrefs(context);
      return prefs.getLong(ALLTIME_RECORD_IDENTIFIER, 0L);
   }

   public static long getPassedAutomobile(Context c) {
      initPrefs(c);
      return prefs.getLong(PASSED_AUTOMOBILE_IDENTIFIER, 0L);
   }

   public static long getPassedSpecialCar(Context c) {
      initPrefs(c);
      return prefs.getLong(PASSED_SPECIAL_CAR_IDENTIFIER, 0L);
   }

   public static long getFastCars(Context c) {
      initPrefs(c);
      return prefs.getLong(FAST_CARS_IDENTIFIER, 0L);
   }

   private static void initPrefs(Context context) {
      // Only the first Context is used; later calls with other Contexts keep the existing
      // instance.
      if(prefs == null) {
         prefs = PreferenceManager.getDefaultSharedPreferences(context);
      }

   }
}
