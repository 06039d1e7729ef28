package com.jalrorel.game.dochki2.free;

public enum LicenseStatus
{
    LICENSED, NOT_LICENSED, RETRY
}
