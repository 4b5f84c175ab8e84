package com.google.android.a.f;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.a.e_2;
import com.google.android.a.j_2;
import com.google.android.a.k_2;

import java.util.Arrays;

/**
 * Feeds each input through a decoder made by the factory, holds up to five results with their
 * times, and hands each one to the listener once playback reaches its time.
 */
public final class f
  extends com.google.android.a.a_2
  implements Handler.Callback
{
  private final a_2 b;
  private final Handler c;
  private final d a;
  private final k_2 d_4;
  private final e e;
  // Ring buffer of pending items: h is the read index, i the number of queued entries.
  private final com.google.android.a.f.a_2[] f;
  private final long[] g;
  private int h;
  private int i;
  private b_2 j;
  private boolean k;
  
  public f(a_2 listener, Looper looper)
  {
    this(listener, looper, d.a);
  }
  
  public f(a_2 listener, Looper looper, d factory)
  {
    super(4);
    b = com.google.android.a.k.a_2.a(listener);
    c = (looper == null ? null : new Handler(looper, this));
    a = com.google.android.a.k.a_2.a(factory);
    d_4 = new k_2();
    e = new e();
    f = new com.google.android.a.f.a_2[5];
    g = new long[5];
  }
  
  @Override
  public int a(j_2 input)
  {
    // Reports 3 when the factory accepts the input's format and 0 when it does not.
    if (a.a(input)) {
      return 3;
    }
    return 0;
  }
  
  @Override
  public boolean handleMessage(Message message)
  {
    // Only message 0 is ever posted, from a(item) below.
    if (message.what != 0) {
      throw new IllegalStateException();
    }
    b((com.google.android.a.f.a_2)message.obj);
    return true;
  }
  
  @Override
  public boolean t()
  {
    return true;
  }
  
  @Override
  public boolean u()
  {
    return k;
  }
  
  @Override
  protected void a(j_2[] inputs)
  {
    j = a.b(inputs[0]);
  }
  
  @Override
  protected void a(long position, boolean flag)
  {
    v();
    k = false;
  }
  
  @Override
  public void a(long position, long realtime)
    throws e_2
  {
    // Reads at most one new input per call, and only while the queue has room for all five slots.
    if ((!k) && (i < 5))
    {
      e.a();
      if (a(d_4, e, false) == -4)
      {
        if (e.c()) {
          k = true;
        }
        else if (!e.r_())
        {
          e.d = d_4.a.w;
          e.h();
          try
          {
            // The slot after the last queued entry wraps around, so h=3 and i=4 give (3+4)%5 = 2.
            int m = (h + i) % 5;
            f[m] = j.a(e);
            g[m] = e.c;
            i += 1;
          }
          catch (c_2 exception)
          {
            throw e_2.a(exception, r());
          }
        }
      }
    }
    // Delivers at most one item per call, and only once its time is at or before the current
    // position.
    if ((i > 0) && (g[h] <= position))
    {
      a(f[h]);
      f[h] = null;
      h = ((h + 1) % 5);
      i -= 1;
    }
  }
  
  @Override
  protected void p()
  {
    v();
    j = null;
  }
  
  private void a(com.google.android.a.f.a_2 item)
  {
    // With a looper, delivery is posted to that looper's thread. Without one, the listener runs on
    // the caller's thread.
    if (c != null)
    {
      c.obtainMessage(0, item).sendToTarget();
      return;
    }
    b(item);
  }
  
  private void b(com.google.android.a.f.a_2 item)
  {
    b.a(item);
  }
  
  /**
   * Drops all queued items without delivering them.
   */
  private void v()
  {
    Arrays.fill(f, null);
    h = 0;
    i = 0;
  }
  
  public static abstract interface a_2
  {
    public abstract void a(com.google.android.a.f.a_2 item);
  }
}
