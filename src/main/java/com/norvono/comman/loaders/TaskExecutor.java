/*
 * Base for a unit of work built from a context and bundle; subclasses implement executeTask.
 */
package com.norvono.comman.loaders;

import android.content.Context;
import android.os.Bundle;

public abstract class TaskExecutor {
    Context context;
    Bundle bundle;
    Object result;

    protected TaskExecutor(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
    }

    protected abstract Object executeTask();

    /**
     * Returns null until result is assigned; this class does not store executeTask's return value.
     */
    public Object getResult() {
        return result;
    }
}
