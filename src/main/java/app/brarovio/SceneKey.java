/*
 * A value key made of five name parts, any of which may be null. Two keys are equal when every
 * part matches, and null matches only null.
 */
package app.brarovio;

import java.util.Objects;

/**
 * Names one parameter of a scene: scene, level, target, animator and parameter.
 */
public final class SceneKey {
    public String sceneName;
    public String levelName;
    public String targetName;
    public String animatorName;
    public String paramName;

    /**
     * Leaves all five parts null; they can be set later through the public fields.
     */
    public SceneKey() {
    }

    public SceneKey(String sceneName, String levelName, String targetName, String animatorName, String paramName) {
        this.sceneName = sceneName;
        this.levelName = levelName;
        this.targetName = targetName;
        this.animatorName = animatorName;
        this.paramName = paramName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SceneKey)) {
            return false;
        }
        SceneKey key = (SceneKey) other;
        return Objects.equals(sceneName, key.sceneName) && Objects.equals(levelName, key.levelName)
                && Objects.equals(targetName, key.targetName) && Objects.equals(animatorName, key.animatorName)
                && Objects.equals(paramName, key.paramName);
    }

    /**
     * Hashes the same five fields that equals compares, so equal keys hash alike. A key changed
     * after it was put into a hash map stays filed under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(sceneName, levelName, targetName, animatorName, paramName);
    }
}
