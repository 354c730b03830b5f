/*
 * An Android Handler holding the CacheTabFragment given at construction; it overrides no Handler
 * methods.
 */
package com.jalrevel.danmuplayer;

import android.os.Handler;

/**
 * Handler bound to CacheTabFragment
 */
class DanmuMessageHandler extends Handler {
    final CacheTabFragment activity;

    DanmuMessageHandler(CacheTabFragment activity) {
        this.activity = activity;
    }
}
