/*
 * Stand-in for the outside ad SDK's listener holder, which can't be had here; see b.
 */
package com.android.client;

public class c {
    /** Listener handed to b's native-ad call. */
    public abstract static class a {
    }
}
