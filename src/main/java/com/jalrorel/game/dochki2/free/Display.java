package com.jalrorel.game.dochki2.free;

public class Display
{
}
