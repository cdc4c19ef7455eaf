/*
 * Application subclass that keeps a static reference to itself; getInstance returns null until
 * onCreate has run.
 */
package com.privenix.overrideui.app;

/**
 * 应用的 Application，提供全局的 getInstance()
 */
public class Application extends android.app.Application {
    private static Application instance;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
