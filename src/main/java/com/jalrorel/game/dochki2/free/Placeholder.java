package com.jalrorel.game.dochki2.free;

/**
 * Package-private class with no members.
 */
class Placeholder 
{

}
