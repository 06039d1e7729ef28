package com.jalrorel.game.dochki2.free;

/**
 * Empty package-private class with only the implicit default constructor.
 */
class EmptyHolder {
}
