/*
 * Base for pluggable modules; each one receives the shared preferences, repositories, job
 * dispatcher and executor through init.
 */
package com.seltetro.sdk;

import android.content.Context;

import java.util.concurrent.ExecutorService;

public abstract class Kit {
    protected abstract void init(Context context, PreferencesManager preferencesManager, DataRepositories dataRepositories, JobDispatcher jobDispatcher, ExecutorService executor);
}
