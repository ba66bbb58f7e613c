/*
 * Fluent builder for launching an Activity. A static build call creates an Intent aimed at a class
 * or a class name, chained with* and addFlag calls write extras and flags into that one Intent,
 * and navigation starts it from the originating Activity. The Activity is held only through a weak
 * reference, so the helper does not keep it alive; if the Activity has been collected before
 * navigation, the launch is skipped without error. Because every call mutates the same Intent,
 * calling navigation twice launches with identical contents.
 */
package com.norvidor.ble.fastcon.light.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class EActivityStartHelper {
    
    /**
     * Weak so that a helper kept after its screen closes does not hold that Activity in memory;
     * the navigation methods check it before use.
     */
    private WeakReference<Activity> mActivityContext;
    
    private Intent mIntent = null;
    
    private EActivityStartHelper(Activity context, Class<?> clz) {
        mActivityContext = new WeakReference<>(context);
        // The constructor argument still holds the activity strongly, so get() returns that
        // activity here.
        mIntent = new Intent(mActivityContext.get(), clz);
    }
    
    private EActivityStartHelper(Activity context, String routePath) {
        mActivityContext = new WeakReference<>(context);
        mIntent = new Intent();
        // The package is taken from the activity, so routePath must be the fully qualified class
        // name of an activity in this app; an unknown name only fails when navigation starts it.
        mIntent.setClassName(mActivityContext.get(),routePath);
    }
    
    /**
     * Constructors are private, so these two factories are the only entry points.
     */
    public static EActivityStartHelper build(Activity context, Class<?> clz) {
        return new EActivityStartHelper(context, clz);
    }

    public static EActivityStartHelper build(Activity context, String routePath) {
        return new EActivityStartHelper(context, routePath);
    }


    /**
     * Each with* method writes one extra into the shared Intent and returns this for chaining;
     * reusing a key overwrites the earlier value, even when the types differ.
     */
    public EActivityStartHelper withString(String key, String value) {
        mIntent.putExtra(key, value);
        return this;
    }
    
    public EActivityStartHelper withInt(String key, int value) {
        mIntent.putExtra(key, value);
        return this;
    }
    
    public EActivityStartHelper withBoolean(String key, boolean value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public EActivityStartHelper withByte(String key, byte value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public EActivityStartHelper withFloat(String key, float value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public EActivityStartHelper withDouble(String key, double value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public EActivityStartHelper withChar(String key, char value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public EActivityStartHelper withBundle(String key, Bundle value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public EActivityStartHelper withSerializable(String key, Serializable value) {
        mIntent.putExtra(key, value);
        return this;
    }

    /**
     * The ArrayList variants use the typed list setters, so the receiver must read them back with
     * the matching get...ArrayListExtra call.
     */
    public EActivityStartHelper withStringArray(String key, ArrayList<String> value) {
        mIntent.putStringArrayListExtra(key, value);
        return this;
    }

    public EActivityStartHelper withIntArray(String key, ArrayList<Integer> value) {
        mIntent.putIntegerArrayListExtra(key, value);
        return this;
    }
    
    public EActivityStartHelper withParcelable(String key, Parcelable parcelable) {
        mIntent.putExtra(key, parcelable);
        return this;
    }
    
    public EActivityStartHelper withParcelable(String key, Parcelable[] parcelable) {
        mIntent.putExtra(key, parcelable);
        return this;
    }
    
    public EActivityStartHelper withArray(String key, int[] parcelable) {
        mIntent.putExtra(key, parcelable);
        return this;
    }
    
    public EActivityStartHelper withParcelableArrayList(String key, ArrayList<? extends Parcelable> parcelable) {
        mIntent.putParcelableArrayListExtra(key, parcelable);
        return this;
    }
    
    /**
     * Flags are OR-ed into the existing set, so repeated calls accumulate: 0x1 then 0x2 leaves
     * 0x3.
     */
    public EActivityStartHelper addFlag(int flags) {
        mIntent.addFlags(flags);
        return this;
    }
    
    public void navigation() {
        // Returns silently once the activity is gone, so callers get no signal that nothing was
        // launched.
        if (mActivityContext == null || mActivityContext.get() == null) {
            return;
        }
        mActivityContext.get().startActivity(mIntent);
    }
    
    /**
     * The result comes back to the originating activity's onActivityResult with this requestCode.
     */
    public void navigation(int requestCode) {
        if (mActivityContext == null || mActivityContext.get() == null) {
            return;
        }
        mActivityContext.get().startActivityForResult(mIntent, requestCode);
    }
}
