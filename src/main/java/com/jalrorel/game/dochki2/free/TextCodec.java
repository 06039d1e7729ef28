package com.jalrorel.game.dochki2.free;

public
interface TextCodec {
    public String obfuscate(String s);
    public String unobfuscate(String s) throws GameException;
}
