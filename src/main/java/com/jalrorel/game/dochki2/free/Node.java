package com.jalrorel.game.dochki2.free;

/**
 * Doubly linked list node holding any Object value.
 */
class Node 
{
  public Object value;
  public Node prev;
  public Node next;

  
}
