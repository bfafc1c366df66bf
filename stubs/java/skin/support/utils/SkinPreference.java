// Stand-in for the skin-support library (not served here): no skin is ever loaded.
package skin.support.utils;

public class SkinPreference {
    private static final SkinPreference INSTANCE = new SkinPreference();

    public static SkinPreference getInstance() {
        return INSTANCE;
    }

    /** The empty name: the default skin. */
    public String getSkinName() {
        return "";
    }
}
