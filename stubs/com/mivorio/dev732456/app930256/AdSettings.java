/*
 * Stand-in for an ad service's settings, written for this app's build: it holds only the banner
 * size that the app asks for.
 */
package com.mivorio.dev732456.app930256;

public final class AdSettings {
    public enum AdSizeGroup {
        BANNER
    }
}
