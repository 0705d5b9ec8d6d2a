// Stand-in for GameStages' IStageData: the stages one player holds.
package net.darkhax.gamestages.data;

import java.util.Collection;

public interface IStageData {
    boolean hasStage(String stage);

    void addStage(String stage);

    void removeStage(String stage);

    Collection<String> getStages();
}
