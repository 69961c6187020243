package risk.scan;

import android.content.Context;

/**
 * wrap code of all risk check items
 *
 */
public abstract class RiskCheckItem {
    /**
     * Set by evaluate and read through getResult; itemId identifies the check item.
     */
    public int result;

    public String loadingText;

    public Context context;

    public int itemId;

    /**
     * get check result
     * @return the check result
     */
    public abstract int getResult();

    /**
     * create result of item
     */
    public abstract void evaluate();

    /**
     * get loading text
     * @return the loading text
     */
    public abstract String getLoadingText();

}
