package com.cynenix.fbutils;

public final class R
{
    private R()
    {
        // empty
    }
}
