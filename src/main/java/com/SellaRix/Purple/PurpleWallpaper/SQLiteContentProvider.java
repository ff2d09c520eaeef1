/*
 * Abstract ContentProvider base holding one ThreadLocal Boolean, so each thread keeps its own
 * flag.
 */
package com.SellaRix.Purple.PurpleWallpaper;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    // per-thread flag
    private final ThreadLocal<Boolean> transactionFlag = new ThreadLocal<>();
}
