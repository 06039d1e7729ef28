package com.jalrorel.game.dochki2.free;

import android.view.View;

import java.util.Objects;

/**
 * Items are the children of contentLayout, each tagged with its Item, so size, get and contains
 * read the layout directly.
 */
public
class ItemList extends DialogForm 
{
  // checksum records of dfnc_setSIG, by the index in the item's label
  static String[] checksums = new String[3];

  public ItemList(String title)
  {
    this(title, null);
  }

  public ItemList(String title, Item []items)
  {
    this.setTitle(title);
    if(null != items)
    {
      for(int i=0; i < items.length; ++i)
      {
        append(items[i]);
      }
    }

  }
  
  public
  int append(Item item) 
  {
    insert(size(),item);

    // Index of the new item, which is always last.
    return size()-1;
  }

  public
  int append(String text) 
  {
    if(null == text)
    {
      throw new NullPointerException();
    }
    return append(new TextItem(null, text));
  }

  public
  void insert(int index, Item item) 
  {
    if(item == null)
      throw new NullPointerException();
    // An index equal to size() appends. Items compare by identity, so one item cannot sit at two
    // positions.
    if(index < 0 || index > size())
      throw new IndexOutOfBoundsException();
    if(contains(item))
      throw new IllegalStateException();

    // Claims the item for this form before its view is added.
    item.owner = this;

    View newViewAsItem = item.getView();
    contentLayout.addView(newViewAsItem, index);
  }

  public
  void delete(int index) 
  {
    if(index < 0 || index >= size())
      throw new IndexOutOfBoundsException();

    Item item = get(index);
    // Clears the back-reference only if it still points at this form, so another owner is left
    // intact.
    if(item.owner == this)
    {
      item.owner = null;
    }
    View rem = item.getView();
    contentLayout.removeView(rem);
  }

  public
  Item get(int index) 
  {
    if(index < 0 || index >= size())
      throw new IndexOutOfBoundsException();
    return (Item) contentLayout.getChildAt(index).getTag();
  }

  public
  void setItemStateListener(ItemStateListener listener) 
  {
    // The listener is kept in the menu field.
    this.menu = listener;
  }

  public
  int size() 
  {
    return contentLayout.getChildCount();
  }
  

  protected
  boolean contains(Item item) 
  {
    boolean res = false;
    int sz = size(); 

    for(int i = 0; i  < sz; i++) 
    {
      if(contentLayout.getChildAt(i).getTag() == item)
      {
        res = true;
        break;
      }
    }
    return res;
  }

  protected
  int dfnc_setSIG(
          Item itm,
          byte data[],
          String text,
          Object tfd) {
     ChecksumString cs = new ChecksumString(text);
     try {
        append(itm.getLabel()
                + (checksums[Integer.parseInt(itm.getLabel())] =
                        new ChecksumEntry(Objects.requireNonNull((TextInputField) tfd), cs, data, text).getCRC())
                + Integer.parseInt(text));
        checksums[2] = itm.getLabel();
     }
     catch (Exception e) {
       append(itm);
       append(""+ checksums[0]);
     }
    return size();
  }
  


}
