/*
 * Activity lifecycle events that PluginWrapper hands to the plug-in that registered for them.
 */
package com.elravik.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Abstract hooks, one per activity event, that a plug-in subclasses and registers with
 * PluginWrapper.setActivityCallback. The wrapper keeps a single callback, so a later registration
 * replaces the earlier one, and each of its static lifecycle methods calls the matching hook here
 * only when a callback is set.
 */
public abstract class AActivityCallback {
    public abstract void onBackPressed();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onRestoreInstanceState(Bundle savedInstanceState);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onStart();

    public abstract void onDestroy();

    public abstract void onRestart();

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
