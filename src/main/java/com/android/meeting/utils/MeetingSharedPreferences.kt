/*
 * Exposes settings as plain Kotlin properties backed by the app's default SharedPreferences. Each
 * property is delegated to an object from SharedPreferenceDelegates, which uses the property's own
 * name as the storage key. That object reads with a fixed default and writes through an editor
 * committed with apply(). The delegate factories reach the outer class's private preferences
 * through thisRef, so they only work on MeetingSharedPreferences instances.
 */
package com.android.meeting.utils

import android.content.Context
import android.preference.PreferenceManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class MeetingSharedPreferences(context: Context) {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * These are stored under the keys "meetingUserNid", "token" and "uid" and read as null until
     * set. Renaming a property changes its key, so values saved under the old name are no longer
     * read.
     */
    var meetingUserNid by SharedPreferenceDelegates.string()
    var token by SharedPreferenceDelegates.string()
    var uid by SharedPreferenceDelegates.string()
    /**
     * Factories for typed delegates: int, long and float default to zero and boolean to false when
     * the key is absent, and each setter edits exactly one key per call.
     */
    @Suppress("UNCHECKED_CAST")
    private object SharedPreferenceDelegates {
        fun int(defaultValue: Int = 0): ReadWriteProperty<MeetingSharedPreferences, Int> = object : ReadWriteProperty<MeetingSharedPreferences, Int> {
            override fun getValue(thisRef: MeetingSharedPreferences, property: KProperty<*>): Int = thisRef.preferences.getInt(property.name, defaultValue)
            override fun setValue(thisRef: MeetingSharedPreferences, property: KProperty<*>, value: Int) = thisRef.preferences.edit().putInt(property.name, value).apply()
        }

        fun long(defaultValue: Long = 0): ReadWriteProperty<MeetingSharedPreferences, Long> = object : ReadWriteProperty<MeetingSharedPreferences, Long> {
            override fun getValue(thisRef: MeetingSharedPreferences, property: KProperty<*>): Long = thisRef.preferences.getLong(property.name, defaultValue)
            override fun setValue(thisRef: MeetingSharedPreferences, property: KProperty<*>, value: Long) = thisRef.preferences.edit().putLong(property.name, value).apply()
        }

        fun boolean(defaultValue: Boolean = false): ReadWriteProperty<MeetingSharedPreferences, Boolean> = object : ReadWriteProperty<MeetingSharedPreferences, Boolean> {
            override fun getValue(thisRef: MeetingSharedPreferences, property: KProperty<*>): Boolean = thisRef.preferences.getBoolean(property.name, defaultValue)
            override fun setValue(thisRef: MeetingSharedPreferences, property: KProperty<*>, value: Boolean) = thisRef.preferences.edit().putBoolean(property.name, value).apply()
        }

        fun float(defaultValue: Float = 0f): ReadWriteProperty<MeetingSharedPreferences, Float> = object : ReadWriteProperty<MeetingSharedPreferences, Float> {
            override fun getValue(thisRef: MeetingSharedPreferences, property: KProperty<*>): Float = thisRef.preferences.getFloat(property.name, defaultValue)
            override fun setValue(thisRef: MeetingSharedPreferences, property: KProperty<*>, value: Float) = thisRef.preferences.edit().putFloat(property.name, value).apply()
        }

        fun string(defaultValue: String? = null): ReadWriteProperty<MeetingSharedPreferences, String?> = object : ReadWriteProperty<MeetingSharedPreferences, String?> {
            override fun getValue(thisRef: MeetingSharedPreferences, property: KProperty<*>): String? = thisRef.preferences.getString(property.name, defaultValue)
            // apply() updates the in-memory map at once and writes to disk in the background, and
            // storing null removes the key, so the next read yields the default.
            override fun setValue(thisRef: MeetingSharedPreferences, property: KProperty<*>, value: String?) = thisRef.preferences.edit().putString(property.name, value).apply()
        }
        
        // Same pattern for string sets, read with getStringSet and written with putStringSet, with
        // null as the default.
        fun setString(defaultValue: Set<String>? = null): ReadWriteProperty<MeetingSharedPreferences, Set<String>?> = object : ReadWriteProperty<MeetingSharedPreferences, Set<String>?> {
            override fun getValue(thisRef: MeetingSharedPreferences, property: KProperty<*>): Set<String>? = thisRef.preferences.getStringSet(property.name, defaultValue)
            override fun setValue(thisRef: MeetingSharedPreferences, property: KProperty<*>, value: Set<String>?) = thisRef.preferences.edit().putStringSet(property.name, value).apply()
        }
    }
}
