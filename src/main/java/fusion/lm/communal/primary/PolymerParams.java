/*
 * Holds the fusion SDK's settings from the manifest's meta-data in one shared instance: load fills
 * the three fields and the getters then read them. Until load has run, the getters answer 0 and
 * null.
 */
package fusion.lm.communal.primary;

import android.content.Context;

import fusion.lm.communal.utils.various.ManifestUtil;

/**
 * The fusion SDK's parameters, loaded from the manifest settings at application start.
 */
public class PolymerParams {
    private static PolymerParams instance;
    private int fusionGameId;
    private String isVest;
    private String tf_pfname;

    public static PolymerParams getInstance() {
        if (instance == null) {
            synchronized (PolymerParams.class) {
                if (instance == null) {
                    instance = new PolymerParams();
                }
            }
        }
        return instance;
    }

    /**
     * Reads all three values in one pass. Calling it again overwrites them with what the manifest
     * holds now.
     */
    public void load(Context context) {
        // getMetaInt answers 0 when the key is absent or its value is not a whole number, so a
        // missing or malformed game id reads as 0.
        fusionGameId = ManifestUtil.getMetaInt(context, "fusion_lm_gameid");
        isVest = ManifestUtil.getMetaString(context, "is_vest");
        tf_pfname = ManifestUtil.getMetaString(context, "tf_pfname");
    }

    public int getFusionGameId() {
        return fusionGameId;
    }

    public String getIsVest() {
        return isVest;
    }

    public String getTf_pfname() {
        return tf_pfname;
    }
}
