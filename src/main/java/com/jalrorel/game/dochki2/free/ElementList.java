/*
 * Stores Objects in linked nodes and keeps only one node reference, the cursor, together with its
 * index. Every read or change first walks the cursor with seekTo, so stepping through in order
 * costs one move per call, while a jump costs its full distance. The typed getters cast or parse
 * whatever value the cursor lands on.
 */
package com.jalrorel.game.dochki2.free;

import java.util.Hashtable;

// Doubly linked list that keeps a cursor at the last accessed position.
public class ElementList {
    /**
     * Public but relied on by seekTo and insert as the exact node count.
     */
    public int size;
    private Node cursor;
    private int cursorIndex;

    public void add(Object node) {
        if (this.cursor == null) {
            this.cursor = new Node();
            this.cursor.value = node;
            this.cursor.next = null;
            this.cursor.prev = null;
            this.cursorIndex = 0;
            this.size = 1;
            return;
        } else {
            // Appending walks the cursor to the last node, since no tail reference is kept.
            this.seekTo(this.size - 1);
            final Node newNode = new Node();
            newNode.value = node;
            newNode.prev = this.cursor;
            // The cursor stays on the former last node, so cursorIndex still matches it after the
            // append.
            this.cursor.next = newNode;
            ++this.size;
            return;
        }
    }

    public void add(int n) {
        this.add(new Integer(n));
    }

    public void add(long n) {
        this.add(new Long(n));
    }

    public void insert(Object node, int n) {
        // An index at or past size falls back to appending.
        if (n < this.size) {
            this.seekTo(n);
            final Node newNode = new Node();
            newNode.value = node;
            // At index 0 there is no previous node, so the new node simply becomes the head, which
            // is found later by walking back.
            if (this.cursor.prev != null) {
                this.cursor.prev.next = newNode;
            }
            newNode.prev = this.cursor.prev;
            newNode.next = this.cursor;
            this.cursor.prev = newNode;
            ++this.size;
            // The cursor node moved up one place behind the new node, so its index grows by one.
            ++this.cursorIndex;
            return;
        }
        this.add(node);
    }

    public void insert(int n, int n2) {
        this.insert(new Integer(n), n2);
    }

    private void moveNext() {
        if (this.cursor.next != null) {
            this.cursor = this.cursor.next;
            ++this.cursorIndex;
        }
    }

    private void movePrevious() {
        if (this.cursor.prev != null) {
            this.cursor = this.cursor.prev;
            --this.cursorIndex;
        }
    }

    private void seekTo(int n) {
        // An index at or past size leaves the cursor where it is, and the caller then reads that
        // node.
        if (this.size > n) {
            if (this.cursorIndex > n) {
                while (this.cursorIndex != n) {
                    this.movePrevious();
                }
            } else {
                while (this.cursorIndex != n) {
                    this.moveNext();
                }
            }
        }
    }

    /**
     * A value that is not a Card throws ClassCastException.
     */
    public Card elementAtAsArea(int n) {
        this.seekTo(n);
        return (Card)this.cursor.value;
    }

    public String elementAtAsString(int n) {
        this.seekTo(n);
        return this.cursor.value.toString();
    }

    public int elementAtAsInt(int n) {
        this.seekTo(n);
        // Parsing the string form means an Integer, an in-range Long or a numeric String all work;
        // anything else throws NumberFormatException.
        return Integer.parseInt(this.cursor.value.toString());
    }

    public long elementAtAsLong(int n) {
        this.seekTo(n);
        return Long.parseLong(this.cursor.value.toString());
    }

    public SaveData elementAtAsProfile(int n) {
        this.seekTo(n);
        return (SaveData)this.cursor.value;
    }

    public void removeElementAt(int n) {
        if (n < this.size) {
            this.seekTo(n);
            if (this.cursor.next != null) {
                this.cursor.next.prev = this.cursor.prev;
            }
            if (this.cursor.prev != null) {
                this.cursor.prev.next = this.cursor.next;
            }
            // The following node now holds index n, so cursorIndex is unchanged. Removing the tail
            // moves the cursor back and decrements the index, and removing the only node leaves
            // the list empty.
            if (this.cursor.next != null) {
                this.cursor = this.cursor.next;
            } else if (this.cursor.prev != null) {
                this.cursor = this.cursor.prev;
                --this.cursorIndex;
            } else {
                this.cursor = null;
            }
            --this.size;
        }
    }

    public void removeAll() {
        // Walks to the tail clearing prev links, then back to the head clearing next links, so no
        // node is left pointing at another.
        this.seekTo(0);
        if (this.cursor != null) {
            while (this.cursor.next != null) {
                this.cursor.prev = null;
                this.moveNext();
            }
            while (this.cursor.prev != null) {
                this.cursor.next = null;
                this.movePrevious();
            }
            this.cursor = null;
            this.size = 0;
        }
    }

    public int indexOf(int n) {
        // Comparison is on string forms, so it matches both Integer 7 and "7".
        return this.indexOf(String.valueOf(n));
    }

    public int indexOf(String string) {
        int n = -1;
        if (this.size <= 0) {
            return n;
        }
        this.seekTo(0);
        // Returns the first match, or -1. For ["a","b"] and "b", the head fails, the loop moves to
        // index 1, matches, and returns 1.
        if (this.cursor.value.toString().compareTo(string) == 0) {
            return this.cursorIndex;
        }
        do {
            this.moveNext();
            if (this.cursor.value.toString().compareTo(string) != 0) continue;
            n = this.cursorIndex;
        } while (n < 0 && this.cursor.next != null);
        return n;
    }

    public void setElementAt(int n, int n2) {
        this.setElementAt(n, new Integer(n2));
    }

    public void setElementAt(int n, long l) {
        this.setElementAt(n, new Long(l));
    }

    /**
     * Replaces only the value, so the node links and the cursor position stay as they are.
     */
    public void setElementAt(int n, Object o) {
        this.seekTo(n);
        this.cursor.value = o;
    }

    static boolean hasValidSignature(Hashtable hashtable, String string, int n) {
    	return false;
    }

    static int getErrorCode(Hashtable hashtable, String string, int n) {
    	return -101;
    }

}
