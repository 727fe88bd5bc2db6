/*
 * Replaces the default handler for uncaught exceptions. It passes the error text to f.a and shows
 * an error toast from a separate thread. It then waits one second and exits the app with code 1,
 * which kills the process.
 */
package com.evravex.wireless.application;

import android.content.Context;

import com.c.a.f;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
  Context context;

  public CrashHandler(Context context)
  {
    this.context = context;
  }

  @Override
  public final void uncaughtException(Thread thread, Throwable throwable)
  {
    f.a(this.context, throwable.toString());
    new Thread(new CrashToast(this)).start();
    // Give the toast time to show before exiting
    try
    {
      Thread.sleep(1000L);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
    AppManager.exitApp(1);
  }
}
