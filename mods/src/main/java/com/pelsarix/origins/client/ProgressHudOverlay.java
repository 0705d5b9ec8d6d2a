/*
 * Holds no members or behavior; the private constructor blocks instantiation.
 */
package com.pelsarix.origins.client;

public final class ProgressHudOverlay {
    private ProgressHudOverlay() {
    }
}
