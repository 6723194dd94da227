/*
 * Builds an Error whose cause chain holds the current stack of the main thread and, optionally, of
 * threads whose names start with a prefix. Each captured thread becomes a ThreadStackError whose
 * cause is the link built before it.
 */
package com.seltetro.sdk.anrwatchdogs;

import android.os.Looper;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class ANRError
extends Error
{
  private ANRError(final ThreadDump.ThreadStackError cause) {
    super("Application Not Responding", cause);
  }

  @Override public Throwable fillInStackTrace() {
    setStackTrace(new StackTraceElement[0]);
    return this;
  }

  static ANRError captureThreads(final String namingPattern, boolean alwaysIncludeDaemons) {

    final Thread mainThread = Looper.getMainLooper().getThread();


    // The main thread sorts last and the others by name in reverse, so threads a and b give the
    // order b, a, main. Two distinct threads with the same name compare equal, so only one of them
    // is kept.
    Map<Thread, StackTraceElement[]> stackMap = new TreeMap<>(new Comparator<Object>() {
    	 @Override
    	 public int compare(Object o1, Object o2) {
    	        return compareThreads((Thread) o1, (Thread) o2);
    	    }

      public int compareThreads(final Thread thread, final Thread otherThread) {
        if (thread == otherThread)
          return 0;
        if (thread == mainThread)
          return +1;
        if (otherThread == mainThread)
          return -1;

        // Sort by name, in reverse.
        return otherThread.getName().compareTo(thread.getName());
      }
    });

    // The main thread is always kept; a prefix match with an empty stack is kept only when
    // alwaysIncludeDaemons is set.
    for (final Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet())
      if ((entry.getKey() == mainThread) || (entry.getKey().getName().startsWith(namingPattern) && (alwaysIncludeDaemons || (entry.getValue().length > 0))))
        stackMap.put(entry.getKey(), entry.getValue());

    // Make sure that we've always got the main thread.
    if (!stackMap.containsKey(mainThread))
      stackMap.put(mainThread, mainThread.getStackTrace());

    ThreadDump.ThreadStackError last = null;
    // For b, a, main the loop yields main as ANRError's direct cause, then a, then b.
    for (final Map.Entry<Thread, StackTraceElement[]> entry : stackMap.entrySet())
      last = new ThreadDump(describeThread(entry.getKey()), entry.getValue()).new ThreadStackError(last);

    return new ANRError(last);
  }

  static ANRError captureMainThread() {
    final Thread mainThread = Looper.getMainLooper().getThread();

    final StackTraceElement[] mainStackTrace = mainThread.getStackTrace();
    return new ANRError(new ThreadDump(describeThread(mainThread), mainStackTrace).new ThreadStackError(null));
  }

  private static String describeThread(final Thread thread) {
    return (thread.getName() + " (state = " + thread.getState() + ")");
  }

  private static class ThreadDump
  implements Serializable
  {
    private final String threadName;
    private final StackTraceElement[] stackTrace;
    private ThreadDump(final String threadName, final StackTraceElement[] stackTrace) {
      this.threadName = threadName;
      this.stackTrace = stackTrace;
    }
    private class ThreadStackError
    extends Throwable
    {
      private ThreadStackError(final ThreadStackError cause) {
        super(ThreadDump.this.threadName, cause);
      }
      /**
       * Throwable's constructor calls this, so each link shows the captured thread's frames, not
       * those of the capturing thread.
       */
      @Override public Throwable fillInStackTrace() {
        setStackTrace(ThreadDump.this.stackTrace);
        return this;
      }
    }
  }
}
