/*
 * Reads an animation scene from an app XML resource into a map from a five-part SceneKey (scene,
 * level, target, animator, parameter name) to the raw string in the parameter's val attribute.
 * loadScene resolves the resource by name and hands it to parseScene, which walks start tags in
 * document order while one mutable SceneKey collects the names of the current scene, level, target
 * and animator. Each parameter tag stores a copy of that key with its value. Structure errors and
 * missing attributes raise BraroVioException, while XML and I/O failures in loadScene surface as
 * Resources.NotFoundException.
 */
package app.brarovio;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class BraroVioLoader {
    /**
     * Looks up the resource id by name in the xml type of the app's own package; getIdentifier
     * returns 0 when nothing matches. Checked parser and I/O exceptions are rethrown as the
     * unchecked Resources.NotFoundException, which BraroVioParams catches and converts.
     */
    public static HashMap loadScene(Context context, String sceneName) throws BraroVioException {
        HashMap result = null;

        try {
            int resId = context.getResources().getIdentifier(sceneName, "xml", context.getPackageName());
            result = parseScene(resId, context, sceneName);
        } catch (XmlPullParserException ex) {
            throw new Resources.NotFoundException("Can't load animation scene " + sceneName);
        } catch (IOException ex) {
            throw new Resources.NotFoundException("Can't load animation scene " + sceneName);
        }

        return result;
    }

    public static HashMap parseScene(int resId, Context context, String sceneName) throws BraroVioException, IOException, XmlPullParserException {
        String previousTag = "scene";
        XmlResourceParser parser = context.getResources().getXml(resId);
        // Depth before the first event; an end tag at this depth or shallower, or the end of the
        // document, finishes the scan.
        int startDepth = parser.getDepth();
        HashMap params = new HashMap();
        // Reused for every tag: each field keeps the last name seen at its level, so a later
        // parameter inherits the current level, target and animator.
        SceneKey key = new SceneKey();

        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.END_TAG && parser.getDepth() <= startDepth || eventType == XmlPullParser.END_DOCUMENT) {
                // A scene must end right after a parameter tag, so a document with no parameter,
                // or whose last tag is a level, target or animator, is rejected.
                if (!previousTag.equals("parameter")) {
                    throw new BraroVioException("parser error, invalid structure");
                }

                return params.isEmpty() ? null : params;
            }
            if (eventType != XmlPullParser.START_TAG) {
                continue;
            }

            String tag = parser.getName();
            // Maps the tag name to a small code; any other name keeps -1 and falls to the default
            // case, which rejects it.
            byte tagType = -1;
            switch (tag) {
                case "scene":
                    tagType = 3;
                    break;
                case "target":
                    tagType = 0;
                    break;
                case "level":
                    tagType = 2;
                    break;
                case "animator":
                    tagType = 1;
                    break;
                case "parameter":
                    tagType = 4;
            }

            // Each tag is accepted only after a parameter or after one specific predecessor: level
            // after scene, target after level, animator after target, parameter after animator.
            // For example scene, level, target, animator, parameter, parameter, animator,
            // parameter is valid, while scene followed by target is not.
            switch (tagType) {
                case 0:
                    if (!previousTag.equals("level") && !previousTag.equals("parameter")) {
                        throw new BraroVioException("parser error, invalid structure");
                    }

                    String targetName = readNameAttribute(parser);
                    if (targetName == null) {
                        throw new BraroVioException("parser error, lack of target name attr");
                    }

                    key.targetName = targetName;
                    break;
                case 1:
                    if (!previousTag.equals("target") && !previousTag.equals("parameter")) {
                        throw new BraroVioException("parser error, invalid structure");
                    }

                    String animatorName = readNameAttribute(parser);
                    if (animatorName == null) {
                        throw new BraroVioException("parser error, lack of animator name attr");
                    }

                    key.animatorName = animatorName;
                    break;
                case 2:
                    if (!previousTag.equals("scene") && !previousTag.equals("parameter")) {
                        throw new BraroVioException("parser error, invalid structure");
                    }

                    String levelName = readNameAttribute(parser);
                    if (levelName == null) {
                        throw new BraroVioException("parser error, lack of level name attr");
                    }

                    key.levelName = levelName;
                    break;
                case 3:
                    // The scene name comes from the caller's argument, not from an attribute, and
                    // the scene tag has no predecessor check.
                    key.sceneName = sceneName;
                    break;
                case 4:
                    if (!previousTag.equals("animator") && !previousTag.equals("parameter")) {
                        throw new BraroVioException("parser error, invalid structure");
                    }

                    String paramName = readNameAttribute(parser);
                    String paramValue = parser.getAttributeValue(null, "val");
                    if (paramValue == null) {
                        Log.e("BraroVioUtil", "parser incorrectly, the val attr doesn't exist in this tag " + parser.getName());
                    }

                    if (paramName == null || paramValue == null) {
                        throw new BraroVioException("parser error, lack of parameter name or value attr");
                    }

                    key.paramName = paramName;
                    // A fresh SceneKey is stored because key keeps changing; for level name "0",
                    // target "list", animator "scroll" and parameter name "dur" with val "300",
                    // the entry is (sceneName, "0", "list", "scroll", "dur") mapped to "300". A
                    // repeated key overwrites the earlier value.
                    params.put(new SceneKey(key.sceneName, key.levelName, key.targetName, key.animatorName, paramName), paramValue);
                    break;
                default:
                    throw new BraroVioException("parser error, invalid tag");
            }

            // Only start tags update previousTag, so end tags do not affect the ordering checks.
            previousTag = tag;
        }
    }

    /**
     * Returns the name attribute of the current tag, or null after logging an error when it is
     * absent; callers decide whether null is fatal.
     */
    public static String readNameAttribute(XmlResourceParser parser) {
        String name = parser.getAttributeValue(null, "name");
        if (name == null) {
            Log.e("BraroVioUtil", "parser incorrectly, the name attr doesn't exist in this tag " + parser.getName());
        }

        return name;
    }
}
