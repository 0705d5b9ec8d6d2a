/*
 * Lists the stages of a cursed ring encounter and groups them through predicates. canTransitionTo
 * sets the allowed moves: NONE, SPAWNING and REVEALING each lead one step forward, ending at IDLE.
 * IDLE, the warnings and GRACE_PERIOD move freely among themselves or to ACCEPTING. Only
 * GRACE_PERIOD may reach REJECTED, and ACCEPTING may only reach COMPLETED. COMPLETED and REJECTED
 * allow no further move. byId indexes values() by ordinal, so the declaration order fixes the
 * numeric ids.
 */
package com.pelsarix.origins.cursedring;

public enum CursedRingPhase {
    NONE,
    SPAWNING,
    REVEALING,
    IDLE,
    WARNING_5,
    WARNING_7,
    WARNING_9,
    GRACE_PERIOD,
    ACCEPTING,
    COMPLETED,
    REJECTED;

    public boolean isActive() {
        return this != NONE && this != COMPLETED && this != REJECTED;
    }

    /**
     * Every phase except NONE and COMPLETED.
     */
    public boolean showsRing() {
        return this == SPAWNING
            || this == REVEALING
            || this == IDLE
            || this == WARNING_5
            || this == WARNING_7
            || this == WARNING_9
            || this == GRACE_PERIOD
            || this == ACCEPTING
            || this == REJECTED;
    }

    /**
     * Same five phases as tracksDistance.
     */
    public boolean allowsAccept() {
        return this == IDLE
            || this == WARNING_5
            || this == WARNING_7
            || this == WARNING_9
            || this == GRACE_PERIOD;
    }

    public boolean tracksDistance() {
        return this == IDLE
            || this == WARNING_5
            || this == WARNING_7
            || this == WARNING_9
            || this == GRACE_PERIOD;
    }

    public boolean isTerminal() {
        return this == COMPLETED || this == REJECTED;
    }

    /**
     * Unlike isTerminal, this also includes ACCEPTING.
     */
    public boolean isResolving() {
        return this == ACCEPTING || this == REJECTED || this == COMPLETED;
    }

    /**
     * Includes GRACE_PERIOD as well as the three numbered warnings.
     */
    public boolean isWarning() {
        return this == WARNING_5
            || this == WARNING_7
            || this == WARNING_9
            || this == GRACE_PERIOD;
    }

    public boolean allowsCameraGuidance() {
        return this == SPAWNING || this == REVEALING || this == IDLE;
    }

    public boolean canTransitionTo(CursedRingPhase next) {
        // Staying in the same phase is never a transition here; CursedRingSession.tryAdvance
        // treats that case as success before calling this.
        if (next == null || next == this) {
            return false;
        }

        if (this == COMPLETED || this == REJECTED) {
            return false;
        }

        if (this == ACCEPTING) {
            return next == COMPLETED;
        }

        if (this == REJECTED) {
            return false;
        }

        return switch (this) {
            case NONE -> next == SPAWNING;
            case SPAWNING -> next == REVEALING;
            case REVEALING -> next == IDLE;
            case IDLE -> next == WARNING_5 || next == WARNING_7 || next == WARNING_9 || next == GRACE_PERIOD || next == ACCEPTING;
            case WARNING_5 -> next == IDLE || next == WARNING_7 || next == WARNING_9 || next == GRACE_PERIOD || next == ACCEPTING;
            case WARNING_7 -> next == IDLE || next == WARNING_5 || next == WARNING_9 || next == GRACE_PERIOD || next == ACCEPTING;
            case WARNING_9 -> next == IDLE || next == WARNING_5 || next == WARNING_7 || next == GRACE_PERIOD || next == ACCEPTING;
            case GRACE_PERIOD -> next == IDLE || next == WARNING_5 || next == WARNING_7 || next == WARNING_9 || next == REJECTED || next == ACCEPTING;
            default -> false;
        };
    }

    /**
     * Ids that are negative or at least the constant count of 11 fall back to NONE instead of
     * throwing; byId(10) gives REJECTED and byId(11) gives NONE.
     */
    public static CursedRingPhase byId(int id) {
        CursedRingPhase[] values = CursedRingPhase.values();
        if (id < 0 || id >= values.length) {
            return NONE;
        }
        return values[id];
    }
}
