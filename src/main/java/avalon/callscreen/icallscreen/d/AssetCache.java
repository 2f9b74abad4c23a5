/*
 * Declares three private static fields: an input stream, a JSON object and a string, with no
 * methods.
 */
package avalon.callscreen.icallscreen.d;

import java.io.InputStream;

import org.json.JSONObject;

public class AssetCache {

    private static InputStream assetStream = null;
    private static JSONObject assetJson = null;
    private static String assetText = "";
}
