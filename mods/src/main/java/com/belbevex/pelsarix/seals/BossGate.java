package com.belbevex.pelsarix.seals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Immutable description of what a player needs before a boss is allowed; all fields are fixed at
 * construction.
 */
public final class BossGate {

    /** ID exact de l'entité du boss. */
    public final String entityId;

    /** Nom stylé du boss. */
    public final String bossName;

    /** Nom stylé de l'objet requis. */
    public final String reqName;

    /** ID d'item requis. */
    public final String requireItem;

    /** Liste des stages GameStages exigés. */
    public final List<String> stages;

    /**
     * The other string fields are kept as given and may be null.
     */
    public BossGate(String entityId, String bossName, String reqName, String requireItem, String... stages) {
        this.entityId     = entityId;
        this.bossName     = bossName;
        this.reqName      = reqName;
        this.requireItem  = requireItem;
        // Sécurise la liste (jamais null). On peut passer 0..N stages.
        this.stages       = (stages == null || stages.length == 0)
                ? Collections.emptyList()
                : Collections.unmodifiableList(Arrays.asList(stages));
    }

    /**
     * Indique si une exigence existe :
     *  - il y a au moins 1 stage à obtenir, ou
     *  - l’item requis est défini.
     */
    public boolean hasRequirements() {
        // An empty requireItem counts as having no item requirement, just like a null one.
        return (!stages.isEmpty()) || (requireItem != null && !requireItem.isEmpty());
    }
}
