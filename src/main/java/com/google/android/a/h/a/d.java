package com.google.android.a.h.a;

import com.google.android.a.h.d_2;
import com.google.android.a.h.e_2;
import com.google.android.a.h.h;
import com.google.android.a.h.i;

import java.util.LinkedList;
import java.util.TreeSet;

/**
 * Keeps pools of 10 input and 2 output buffers and releases queued inputs in set order once their
 * time c is at or before e.
 */
abstract class d
  implements e_2
{
  private final LinkedList<h> a = new LinkedList();
  private final LinkedList<i> b;
  private final TreeSet<h> c_3;
  private h d;
  private long e;
  
  public d()
  {
    int n;
    for (n = 0; n < 10; n++) {
      a.add(new h());
    }
    b = new LinkedList();
    for (n = 0; n < 2; n++) {
      b.add(new e(this));
    }
    c_3 = new TreeSet();
  }
  
  @Override
  public void d() {}
  
  /**
   * Resets the time and returns every queued input, plus any input still handed out, to the pool.
   */
  @Override
  public void c()
  {
    e = 0L;
    while (!c_3.isEmpty()) {
      c(c_3.pollFirst());
    }
    if (d != null)
    {
      c(d);
      d = null;
    }
  }
  
  @Override
  public void a(long time)
  {
    e = time;
  }
  
  public void b(h input)
  {
    com.google.android.a.k.a_2.a(input != null);
    // Accepts only the buffer most recently handed out by h().
    com.google.android.a.k.a_2.a(input == d);
    if (input.r_()) {
      c(input);
    } else {
      c_3.add(input);
    }
    d = null;
  }
  
  public h h()
  {
    // Only one input may be handed out at a time. Returns null when all 10 are in use.
    com.google.android.a.k.a_2.b(d == null);
    if (a.isEmpty()) {
      return null;
    }
    d = a.pollFirst();
    return d;
  }
  
  public i g()
  {
    // Returns null without draining any inputs while both output buffers are in use.
    if (b.isEmpty()) {
      return null;
    }
    while (!c_3.isEmpty() && c_3.first().c <= e)
    {
      h input = c_3.pollFirst();
      i output;
      if (!input.c())
      {
        a(input);
        // When e() is false, the input goes back to the pool and no output is used.
        if (!e())
        {
          c(input);
          continue;
        }
        d_2 result = f();
        if (input.r_())
        {
          c(input);
          continue;
        }
        output = b.pollFirst();
        output.a(input.c, result, Long.MAX_VALUE);
      }
      else
      {
        // When input.c() is true, nothing is decoded and the output only gets flag 4.
        output = b.pollFirst();
        output.b(4);
      }
      c(input);
      return output;
    }
    return null;
  }
  
  @Override
  public Object a()
  {
    return h();
  }
  
  @Override
  public void a(Object object)
  {
    b((h)object);
  }
  
  @Override
  public Object b()
  {
    return g();
  }
  
  private void c(h input)
  {
    // Cleared before reuse so the next holder starts empty.
    input.a();
    a.add(input);
  }
  
  protected void a(i output)
  {
    output.a();
    b.add(output);
  }
  
  protected abstract void a(h input);
  
  protected abstract boolean e();
  
  protected abstract d_2 f();
}
