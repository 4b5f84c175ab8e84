/*
 * Shared counters that pace interstitial ads across click handlers.
 */
package com.brineno.superimposeeditor.piceffects;

public class ClickCounter {
    public static int adInterval=10;
    public static int adCounter=1;
}
