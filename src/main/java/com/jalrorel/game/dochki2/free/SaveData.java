/*
 * Holds one player's saved progress and settings in public fields, sets defaults in the
 * constructor and serialises part of them to bytes. getAwards reduces the award bytes to earned or
 * not-earned flags, and getFullState writes awards, a list of ints, a counter, five per-level flag
 * arrays, difficulty and perks in a fixed order that any reader must match.
 */
package com.jalrorel.game.dochki2.free;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class SaveData
{

  public ElementList list;
  public int count;
  public long timestamp;
  public String name;
  /**
   * 35 award slots; -1 means not earned, and any value above -1 counts as earned in getAwards.
   */
  public byte awards[];
  public boolean unlockedLevels[];
  public boolean completedLevels[];
  public boolean bonusFlags[];
  public boolean starFlags[];
  public boolean extraFlags[];
  public byte difficulty;
  public byte mode;
  public byte lastSlot;
  public byte cursor;
  public byte cache[];
  public byte backup[];
  public String profileName;
  public String profileId;
  public boolean hasProfile;
  public String lastToken;
  public String lastSignature;
  public int selectedIndex;
  public int tapCount;
  public boolean perks[];
  public boolean musicOn;
  public boolean soundOn;

  /**
   * Sets all 35 awards to -1, the five 11-entry level flag arrays to false, lastSlot, cursor and
   * selectedIndex to -1 and four perks off. Profile name and id are copied from ServerApi only
   * when authMode is 3.
   */
  SaveData()
  {
    awards = new byte[35];
    for(int i = 0; i < awards.length; i++)
      awards[i] = -1;

    unlockedLevels = new boolean[11];
    completedLevels = new boolean[11];
    bonusFlags = new boolean[11];
    starFlags = new boolean[11];
    extraFlags = new boolean[11];
    difficulty = 0;
    mode = 0;
    lastSlot = -1;
    cursor = -1;
    cache = null;
    backup = null;
    if(ServerApi.authMode == 3)
    {
      profileName = ServerApi.savedLogin;
      profileId = ServerApi.savedPassword;
      hasProfile = true;
    } else
    {
      profileName = null;
      profileId = null;
      hasProfile = false;
    }
    lastToken = null;
    lastSignature = null;
    selectedIndex = -1;
    perks = (new boolean[] {
      false, false, false, false
    });
    musicOn = GameScreen.soundOn;
    soundOn = GameScreen.musicOn;
  }

  public byte[] getAwards()
  {
    byte k[] = new byte[awards.length];
    for(int i = 0; i < awards.length; i++)
      if(awards[i] > -1)
        k[i] = 1;

    return k;
  }

  /**
   * Layout: 35 award bytes, one byte of list size (only its low 8 bits are kept), four bytes per
   * list entry, a four-byte count, 55 flag bytes, one difficulty byte and four perk bytes, giving
   * 100 + 4n bytes, e.g. 112 for three entries. If any step throws, such as when list is null, it
   * reports through GameApp.showException and returns null.
   */
  public byte[] getFullState()
  {
    byte data[] = null;
    ByteArrayOutputStream bas = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bas);
    try
    {
      int l;
      for(l = 0; l < awards.length; l++)
        out.writeByte(awards[l]);

      out.writeByte(list.size);
      for(l = 0; l < list.size; l++)
        out.writeInt(list.elementAtAsInt(l));

      out.writeInt(count);
      for(l = 0; l < unlockedLevels.length; l++)
        out.writeBoolean(unlockedLevels[l]);

      // Flag arrays are written as unlocked, star, bonus, completed, extra, which differs from
      // their declaration order.
      for(l = 0; l < starFlags.length; l++)
        out.writeBoolean(starFlags[l]);

      for(l = 0; l < bonusFlags.length; l++)
        out.writeBoolean(bonusFlags[l]);

      for(l = 0; l < completedLevels.length; l++)
        out.writeBoolean(completedLevels[l]);

      for(l = 0; l < extraFlags.length; l++)
        out.writeBoolean(extraFlags[l]);

      out.writeByte(difficulty);
      for(l = 0; l < perks.length; l++)
        out.writeBoolean(perks[l]);

      data = bas.toByteArray();
      out.close();
      bas.close();
    }catch(Exception e)
    {
      GameApp.showException(e);
    }
    return data;
  }
}
