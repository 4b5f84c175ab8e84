/*
 * Reads input into a buffer through the inherited a(formatHolder, buffer, false), decodes each
 * filled buffer with a decoder from the factory, and queues up to 5 results with their times in a
 * ring. Each a(position, realtime) call adds at most one item and releases at most one, the
 * oldest, once its time is at or before position. Results go to the listener either directly or
 * through a Handler on the given Looper. Resets and p() empty the ring. a(j_2[]) must have created
 * the decoder before decoding starts.
 */
package com.google.android.a.f;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.a.e_2;
import com.google.android.a.j_2;
import com.google.android.a.k_2;

import java.util.Arrays;

public final class f
  extends com.google.android.a.a_2
  implements Handler.Callback
{
  private final a_2 listener;
  private final Handler outputHandler;
  private final d decoderFactory;
  private final k_2 formatHolder;
  private final e buffer;
  // Ring buffer of pending items: pendingIndex is the read index, pendingCount the number of
  // queued entries.
  private final com.google.android.a.f.a_2[] pendingItems;
  private final long[] pendingTimes;
  private int pendingIndex;
  private int pendingCount;
  private b_2 decoder;
  private boolean inputEnded;
  
  public f(a_2 listener, Looper looper)
  {
    this(listener, looper, d.a);
  }
  
  public f(a_2 listener, Looper looper, d factory)
  {
    super(4);
    this.listener = com.google.android.a.k.a_2.a(listener);
    // With a null looper, deliver calls the listener on the calling thread. Otherwise it posts to
    // that looper's thread, and this class handles the message.
    outputHandler = (looper == null ? null : new Handler(looper, this));
    decoderFactory = com.google.android.a.k.a_2.a(factory);
    formatHolder = new k_2();
    buffer = new e();
    pendingItems = new com.google.android.a.f.a_2[5];
    pendingTimes = new long[5];
  }
  
  @Override
  public int a(j_2 input)
  {
    // Reports 3 when the factory accepts the input and 0 otherwise.
    if (decoderFactory.a(input)) {
      return 3;
    }
    return 0;
  }
  
  @Override
  public boolean handleMessage(Message message)
  {
    // Only message 0 is ever posted, from deliver below.
    if (message.what != 0) {
      throw new IllegalStateException();
    }
    notifyListener((com.google.android.a.f.a_2)message.obj);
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
    return inputEnded;
  }
  
  @Override
  protected void a(j_2[] inputs)
  {
    decoder = decoderFactory.b(inputs[0]);
  }
  
  @Override
  protected void a(long position, boolean flag)
  {
    clearPending();
    // A position change drops every pending item and allows reading again after end of input.
    inputEnded = false;
  }
  
  @Override
  public void a(long position, long realtime)
    throws e_2
  {
    // Reading stops after end of input or while all 5 ring slots are full, so the listener must
    // drain items before more are decoded.
    if ((!inputEnded) && (pendingCount < 5))
    {
      buffer.a();
      if (a(formatHolder, buffer, false) == -4)
      {
        if (buffer.c()) {
          // Once set, u() reports true and no more input is read until a reset.
          inputEnded = true;
        }
        else if (!buffer.r_())
        {
          buffer.d = formatHolder.a.w;
          buffer.h();
          try
          {
            // The slot after the last queued entry wraps around, so a read index of 3 with 4
            // queued gives (3+4)%5 = 2.
            int slot = (pendingIndex + pendingCount) % 5;
            pendingItems[slot] = decoder.a(buffer);
            pendingTimes[slot] = buffer.c;
            pendingCount += 1;
          }
          catch (c_2 exception)
          {
            // A decoder failure is rethrown as e_2 built with r().
            throw e_2.a(exception, r());
          }
        }
      }
    }
    // Only the head item is checked. For example, with head time 2000 and position 1500 nothing is
    // delivered; at position 2000 it is sent, its slot cleared and the read index advanced (4
    // wraps to 0).
    if ((pendingCount > 0) && (pendingTimes[pendingIndex] <= position))
    {
      deliver(pendingItems[pendingIndex]);
      pendingItems[pendingIndex] = null;
      pendingIndex = ((pendingIndex + 1) % 5);
      pendingCount -= 1;
    }
  }
  
  @Override
  protected void p()
  {
    clearPending();
    // After this, a(j_2[]) must run again to supply a decoder before more input is decoded.
    decoder = null;
  }
  
  private void deliver(com.google.android.a.f.a_2 item)
  {
    if (outputHandler != null)
    {
      outputHandler.obtainMessage(0, item).sendToTarget();
      return;
    }
    notifyListener(item);
  }
  
  private void notifyListener(com.google.android.a.f.a_2 item)
  {
    listener.a(item);
  }
  
  private void clearPending()
  {
    Arrays.fill(pendingItems, null);
    pendingIndex = 0;
    pendingCount = 0;
  }
  
  public static abstract interface a_2
  {
    public abstract void a(com.google.android.a.f.a_2 item);
  }
}
