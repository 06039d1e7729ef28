package com.jalrorel.game.dochki2.free;

public
interface GameTables {

  /**
   * Eleven rows of seven ints. Column 3 is always column 1 times 1000, and columns 5 and 6 are
   * column 4 times 1000 and that plus 1.
   */
  public static final int [][]table ={
      {7, 8, 9, 8000, 4, 4000, 4001},
      {10, 11, 27, 11000, 4, 4000, 4001},
      {12, 13, 28, 13000, 4, 4000, 4001},
      {14, 15, 29, 15000, 4, 4000, 4001},
      {16, 17, 30, 17000, 4, 4000, 4001},
      {18, 13, 36, 13000, 5, 5000, 5001},
      {19, 11, 33, 11000, 5, 5000, 5001},
      {20, 21, 31, 21000, 5, 5000, 5001},
      {22, 13, 32, 13000, 6, 6000, 6001},
      {23, 24, 34, 24000, 6, 6000, 6001},
      {25, 26, 35, 26000, 6, 6000, 6001} };

  /**
   * Holds one entry per row of table, eleven in all.
   */
  public static final int []sizes = {16, 10, 12, 10, 12, 6, 12, 11, 1, 8, 6};
}
