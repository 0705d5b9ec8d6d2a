package com.pelsarix.origins.progression;

/**
 * Placeholder for progression hooks; no event handlers are registered here.
 */
public class ProgressionEvents {
}
