/*
 * Supplies typed parameters for the anim_scroll_list_to_top scene, target hwrecycleview and
 * animator scroll. On construction checkResource decides whether the androidhnext package provides
 * the scene; if it does, getParameter delegates every lookup to AnimSceneEx, otherwise the scene
 * is parsed once from the app's own XML with BraroVioLoader and later read from the resulting map.
 * Map values are either literals converted to the requested ParamType or package:type/name strings
 * resolved as resources. Failures on both paths reach callers as BraroVioException.
 */
package app.brarovio;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.animation.AnimationUtils;

import com.hihonor.android.content.res.AnimSceneEx;

import java.security.InvalidParameterException;
import java.util.HashMap;

public final class BraroVioParams {
    /**
     * Lookup key shared across calls: the constructor fixes scene and level, and getParameter
     * fills target, animator and parameter name before each map lookup.
     */
    public SceneKey sceneKey;
    /**
     * True when the androidhnext package defines the scene XML; set by checkResource and chooses
     * between AnimSceneEx and the local map.
     */
    public boolean available;
    public Context context;
    /**
     * Parsed scene from BraroVioLoader, keyed by SceneKey with raw string values; stays null when
     * available is true.
     */
    public HashMap params;

    public BraroVioParams(Context context) throws BraroVioException {
        this.context = context;
        this.sceneKey = new SceneKey();
        this.sceneKey.levelName = "0";
        this.sceneKey.sceneName = "anim_scroll_list_to_top";

        try {
            // checkResource must run first so that the local XML is parsed only when the system
            // scene is absent.
            this.checkResource();
            if(!this.available) {
                this.params = BraroVioLoader.loadScene(this.context, "anim_scroll_list_to_top");
                if(this.params == null) {
                    throw new BraroVioException("The parsed xml content is empty!");
                }
            }

        } catch (BraroVioException ex) {
            // Resources.NotFoundException from loadScene and the empty-result case both reach the
            // caller as BraroVioException carrying the same message.
            throw new BraroVioException(ex.getMessage());
        } catch (Resources.NotFoundException ex) {
            throw new BraroVioException(ex.getMessage());
        }
    }

    /**
     * Throws BraroVioException, though it is not declared, when the name is unknown or the value
     * does not fit the type.
     */
    public final Object getParameter(String name, ParamType type) {
        try {
            Object result;
            if (this.available) {
                // The last AnimSceneEx argument is a type code from 0 to 4, the same numbers the
                // ParamType values carry.
                switch (type) {
                    case TYPE_STRING:
                        result = AnimSceneEx.getParameter(this.context, "anim_scroll_list_to_top", "hwrecycleview", "scroll", name, 0);
                        break;
                    case TYPE_INT:
                        result = AnimSceneEx.getParameter(this.context, "anim_scroll_list_to_top", "hwrecycleview", "scroll", name, 1);
                        break;
                    case TYPE_FLOAT:
                        result = AnimSceneEx.getParameter(this.context, "anim_scroll_list_to_top", "hwrecycleview", "scroll", name, 2);
                        break;
                    case TYPE_BOOLEAN:
                        result = AnimSceneEx.getParameter(this.context, "anim_scroll_list_to_top", "hwrecycleview", "scroll", name, 3);
                        break;
                    case TYPE_INTERPOLATOR:
                        result = AnimSceneEx.getParameter(this.context, "anim_scroll_list_to_top", "hwrecycleview", "scroll", name, 4);
                        break;
                    default:
                        throw new BraroVioException("Invalid type value");
                }
            } else {
                // Target and animator are fixed, so only the parameter name changes between
                // lookups.
                this.sceneKey.targetName = "hwrecycleview";
                this.sceneKey.animatorName = "scroll";
                this.sceneKey.paramName = name;
                // An unknown name fails here instead of yielding null.
                if (!this.params.containsKey(this.sceneKey)) {
                    throw new BraroVioException("No such parameters.");
                }

                // Plain values are parsed directly; "package:type/name" values refer to resources
                boolean isLiteral = !((String) this.params.get(this.sceneKey)).contains(":") && type != ParamType.TYPE_INTERPOLATOR;
                int value;
                int resId;
                // For example "300" requested as TYPE_INT is a literal, while
                // "android:anim/linear_interpolator", or any value requested as TYPE_INTERPOLATOR,
                // goes to the resource branch.
                if (isLiteral) {
                    String rawValue;
                    parseLiteral:
                    {
                        rawValue = (String) this.params.get(this.sceneKey);
                        switch (type) {
                            case TYPE_STRING:
                                result = rawValue;
                                break parseLiteral;
                            case TYPE_INT:
                                try {
                                    // A 0x prefix selects base 16, so "0x1F" yields 31; other text
                                    // is parsed as decimal, and forms such as "1F" or "1.5" raise
                                    // NumberFormatException, converted below.
                                    if (rawValue.startsWith("0x")) {
                                        String tempStr = ((String) this.params.get(this.sceneKey)).substring(2);
                                        value = Integer.parseInt(tempStr, 16);
                                        result = new Integer(value);
                                        break parseLiteral;
                                    }
                                    result = new Integer((String) this.params.get(this.sceneKey));
                                    break parseLiteral;
                                } catch (Resources.NotFoundException ex) {
                                    throw new BraroVioException(ex.getMessage());
                                } catch (NumberFormatException ex) {
                                    throw new BraroVioException("NumberFormatException: " + ex.getMessage());
                                } catch (ClassCastException ex) {
                                    throw new BraroVioException("ClassCastException: " + ex.getMessage());
                                }
                            case TYPE_FLOAT:
                                try {
                                    // Accepts Java float text such as "0.5" or "1e3"; anything
                                    // else becomes a BraroVioException.
                                    result = new Float((String) this.params.get(this.sceneKey));
                                    break parseLiteral;
                                } catch (NumberFormatException ex) {
                                    throw new BraroVioException("NumberFormatException: " + ex.getMessage());
                                } catch (ClassCastException ex) {
                                    throw new BraroVioException("ClassCastException: " + ex.getMessage());
                                } catch (Resources.NotFoundException ex) {
                                    throw new BraroVioException(ex.getMessage());
                                }
                            case TYPE_BOOLEAN:
                                try {
                                    // Only the exact lowercase strings true and false are
                                    // accepted; "True" or "1" is rejected here rather than turning
                                    // into false.
                                    boolean isTrue = ((String) this.params.get(this.sceneKey)).equals("true");
                                    boolean notBoolean = !isTrue && !((String) this.params.get(this.sceneKey)).equals("false");
                                    if (notBoolean) {
                                        throw new BraroVioException("parameter is not a boolean value, please check.");
                                    }

                                    result = new Boolean((String) this.params.get(this.sceneKey));
                                    break parseLiteral;
                                } catch (Resources.NotFoundException ex) {
                                    throw new BraroVioException(ex.getMessage());
                                }
                            default:
                                throw new BraroVioException("Invalid type value");
                        }
                    }
                } else {
                    String reference = (String) this.params.get(this.sceneKey);
                    // Splitting on ':' and '/' must give exactly three parts, package, type and
                    // name; "android:anim/linear_interpolator" yields android, anim and
                    // linear_interpolator, while a value with an extra colon or slash is rejected.
                    String[] parts = reference.split("[:/]");
                    if (parts == null || parts.length != 3) {
                        throw new BraroVioException("Incorrect parameter name.");
                    }

                    if (this.available) {
                        resId = this.context.getResources().getIdentifier(parts[2], parts[1], parts[0]);
                    } else {
                        // On this path the type and name are resolved in the app's own package.
                        resId = this.context.getResources().getIdentifier(parts[2], parts[1], this.context.getPackageName());
                    }

                    // getIdentifier returns 0 when nothing matches, so an unknown resource name or
                    // type fails here.
                    if (resId == 0) {
                        throw new BraroVioException("get error resId = 0, please check parameter format");
                    }

                    loadResource:
                    {
                        switch (type) {
                            case TYPE_STRING:
                                try {
                                    result = this.context.getResources().getString(resId);
                                    break loadResource;
                                } catch (Resources.NotFoundException ex) {
                                    throw new BraroVioException(ex.getMessage());
                                }
                            case TYPE_INT:
                                try {
                                    result = new Integer(this.context.getResources().getInteger(resId));
                                    break loadResource;
                                } catch (Resources.NotFoundException ex) {
                                    throw new BraroVioException(ex.getMessage());
                                }
                            case TYPE_FLOAT:
                                try {
                                    // Resources.getFloat exists only from API 29 (Q), so older
                                    // devices get a BraroVioException instead of a missing-method
                                    // error.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                        throw new BraroVioException("Build SDK too old.To use this API,SDK should higher than 29");
                                    }

                                    result = new Float(this.context.getResources().getFloat(resId));
                                    break loadResource;
                                } catch (NumberFormatException ex) {
                                    throw new BraroVioException(ex.getMessage());
                                } catch (Resources.NotFoundException ex) {
                                    throw new BraroVioException(ex.getMessage());
                                }
                            case TYPE_BOOLEAN:
                                try {
                                    result = new Boolean(this.context.getResources().getBoolean(resId));
                                    break loadResource;
                                } catch (Resources.NotFoundException ex) {
                                    throw new BraroVioException(ex.getMessage());
                                }
                            case TYPE_INTERPOLATOR:
                                try {
                                    // Interpolators are always read from a resource;
                                    // AnimationUtils builds the interpolator instance from its
                                    // XML.
                                    result = AnimationUtils.loadInterpolator(this.context, resId);
                                    break loadResource;
                                } catch (Resources.NotFoundException ex) {
                                    throw new BraroVioException(ex.getMessage());
                                }
                            default:
                                throw new BraroVioException("Invalid type value");
                        }
                    }
                }
            }

            return result;
        } catch (Throwable thrown) {
            // Rethrows the same Throwable unchanged, checked BraroVioException included, without
            // wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets available from whether an xml resource named anim_scroll_list_to_top exists in the
     * androidhnext package; a lookup that raises InvalidParameterException is logged and treated
     * as absent.
     */
    public void checkResource() {
        try {
            this.available = this.context.getResources().getIdentifier("anim_scroll_list_to_top",
                                                                       "xml", "androidhnext") != 0;
        } catch (InvalidParameterException ex) {
            Log.d("BraroVio", "invalid parameters: " + ex.getMessage());
            this.available = false;
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked and erased, so no cast check happens at run
        // time and the original Throwable is thrown; the RuntimeException return type only lets
        // callers write throw sneakyThrow(...) so the compiler sees the method end.
        throw (T) thrown;
    }

    /**
     * Requested result type for getParameter; each constant carries the code from 0 to 4 that
     * getParameter passes to AnimSceneEx for that type.
     */
    public enum ParamType {
        TYPE_STRING(0),
        TYPE_INT(1),
        TYPE_FLOAT(2),
        TYPE_BOOLEAN(3),
        TYPE_INTERPOLATOR(4);

        private int value;

        public int getValue() {
            return this.value;
        }

        private ParamType(int value) {
            this.value = value;
        }
    }
}
