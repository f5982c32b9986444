/*
 * A fixed-size ring buffer of objects shared between threads, where put blocks while full and get
 * blocks while empty. head is the next slot read, tail is the next slot written, and size is the
 * count held. All three change only while holding the lock on the elements array, which is also
 * the wait/notify monitor.
 */
package com.talnetix.tech.util;

public class BlockingQueue
{
  Object [] elements;
  int maxSize;
  int size = 0;
  int head = 0;
  int tail = 0;

  public BlockingQueue(int maxSize)
  {
    this.maxSize = maxSize;
    // A capacity of 0 means the default of 255 slots.
    if (maxSize == 0)
      this.maxSize = 255;
    elements = new Object[this.maxSize];
  }
  
  public int size() 
  {
    return size;
   }
  
  public int maxSize() 
  {
    return maxSize;
  }
  
  public void put(Object o) throws InterruptedException
  {
    synchronized(elements)
    {
      while (size == maxSize)
        elements.wait();
      elements[tail] = o;
      if (++tail == maxSize)
        tail = 0;
      ++size;
      
      elements.notifyAll();
    }
  }

  public void put(Object o, int timeout) throws InterruptedException
  {
    synchronized(elements)
    {
      if (size == maxSize)
      {
        elements.wait(timeout);
        // This waits only once; if the queue is still full after the wait, the put gives up by
        // throwing InterruptedException with the message Timed out.
        if (size == maxSize)
          throw new InterruptedException("Timed out");
      }
        
      elements[tail] = o;
      if (++tail == maxSize)
        tail = 0;
      ++size;
      
      elements.notifyAll();
    }
  }



  public Object get() throws InterruptedException
  {
    Object o;

    synchronized(elements)
    {
      while (size == 0)
        elements.wait();
      
      o = elements[head];
      // Clearing the slot drops the queue's reference to the removed object.
      elements[head] = null;
      if (++head == maxSize)
        head = 0;
      // Putters wait only while the queue is full, so a wakeup is sent only when this removal
      // frees a slot in a full queue.
      if (size == maxSize)
        elements.notifyAll();
      --size;
    }
    
    return o;
  }
  
  public Object get(int timeoutMs) throws InterruptedException
  {
    Object o;

    synchronized(elements)
    {
      if (size == 0)
          elements.wait(timeoutMs);

      if (size == 0)
        return null;
      
      o = elements[head];
      elements[head] = null;
      if (++head == maxSize)
        head = 0;
      if (size == maxSize)
        elements.notifyAll();
      --size;
    }
    
    return o;
  }
  
  public Object peek() throws InterruptedException
  {
    synchronized(elements)
    {
      if (size == 0) 
        elements.wait();
      
      if (size == 0)
        return null;
      
      Object o = elements[head];
      return o;
    }
  }

  public Object peek(int timeoutMs) throws InterruptedException
  {
    synchronized(elements)
    {
      if (size == 0) 
	elements.wait(timeoutMs);
		
      if (size == 0)
	return null;
			
      Object o = elements[head];
      return o;
    }
  }

};
