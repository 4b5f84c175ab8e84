/*
 * Hands out one input at a time through h() and takes it back with b(), where it is queued or,
 * when r_() is true, returned to the pool. g() takes queued inputs whose time has been reached, in
 * set order, and passes each to the subclass hooks a(h), e() and f() to fill an output. Outputs
 * return to their pool through a(i). c() returns all inputs to the pool and zeros the position.
 * The untyped a(), a(Object) and b() forward to h(), b(h) and g().
 */
package com.google.android.a.h.a;

import com.google.android.a.h.d_2;
import com.google.android.a.h.e_2;
import com.google.android.a.h.h;
import com.google.android.a.h.i;

import java.util.LinkedList;
import java.util.TreeSet;

/**
 * Keeps pools of 10 input and 2 output buffers and releases queued inputs in set order once their
 * time c is at or before the position.
 */
abstract class d
  implements e_2
{
  private final LinkedList<h> availableInputs = new LinkedList();
  private final LinkedList<i> availableOutputs;
  private final TreeSet<h> queuedInputs;
  /**
   * At most one input is outside the pool at a time: h() requires this to be null, and b() accepts
   * only this same object.
   */
  private h dequeuedInput;
  private long position;
  
  public d()
  {
    int n;
    for (n = 0; n < 10; n++) {
      availableInputs.add(new h());
    }
    availableOutputs = new LinkedList();
    for (n = 0; n < 2; n++) {
      availableOutputs.add(new e(this));
    }
    queuedInputs = new TreeSet();
  }
  
  @Override
  public void d() {}
  
  @Override
  public void c()
  {
    // Queued inputs and the outstanding one go back to the pool. Outputs already handed out are
    // not reclaimed here; they return only through a(i).
    position = 0L;
    while (!queuedInputs.isEmpty()) {
      releaseInput(queuedInputs.pollFirst());
    }
    if (dequeuedInput != null)
    {
      releaseInput(dequeuedInput);
      dequeuedInput = null;
    }
  }
  
  @Override
  public void a(long time)
  {
    position = time;
  }
  
  public void b(h input)
  {
    com.google.android.a.k.a_2.a(input != null);
    com.google.android.a.k.a_2.a(input == dequeuedInput);
    if (input.r_()) {
      releaseInput(input);
    } else {
      queuedInputs.add(input);
    }
    dequeuedInput = null;
  }
  
  public h h()
  {
    com.google.android.a.k.a_2.b(dequeuedInput == null);
    if (availableInputs.isEmpty()) {
      return null;
    }
    dequeuedInput = availableInputs.pollFirst();
    return dequeuedInput;
  }
  
  public i g()
  {
    if (availableOutputs.isEmpty()) {
      return null;
    }
    // With position 100 and queued times 50 and 150, only 50 is taken. Inputs for which e() is
    // false, or r_() is true after f(), are released and the loop moves on. An input with c() true
    // yields an output marked with b(4) and no decoding. With no free output, nothing is taken and
    // inputs stay queued.
    while (!queuedInputs.isEmpty() && queuedInputs.first().c <= position)
    {
      h input = queuedInputs.pollFirst();
      i output;
      if (!input.c())
      {
        a(input);
        if (!e())
        {
          releaseInput(input);
          continue;
        }
        d_2 result = f();
        if (input.r_())
        {
          releaseInput(input);
          continue;
        }
        output = availableOutputs.pollFirst();
        // The output carries the input's time c, the result of f() and Long.MAX_VALUE.
        output.a(input.c, result, Long.MAX_VALUE);
      }
      else
      {
        output = availableOutputs.pollFirst();
        output.b(4);
      }
      releaseInput(input);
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
  
  private void releaseInput(h input)
  {
    input.a();
    availableInputs.add(input);
  }
  
  protected void a(i output)
  {
    output.a();
    // Outputs are constructed with this instance, which lets them be returned to the pool through
    // this method.
    availableOutputs.add(output);
  }
  
  protected abstract void a(h input);
  
  protected abstract boolean e();
  
  protected abstract d_2 f();
}
