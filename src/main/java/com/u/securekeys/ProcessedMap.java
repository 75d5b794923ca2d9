/*
 * Builds a new HashMap of strings on each call. All three puts use the same key with the same
 * value, so the returned map holds exactly one entry.
 */
package com.u.securekeys;

import java.util.HashMap;

final class ProcessedMap {
    /**
     * The raw HashMap return type means callers get unchecked keys and values.
     */
    public static final HashMap retrieve() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("30ee547ce476552034ce4dfd1b31a4c199832dc8df93635c1b2e9da0397a0764",
                "fpEW4occguEM0SNC8g0dgS==");

        map.put("30ee547ce476552034ce4dfd1b31a4c199832dc8df93635c1b2e9da0397a0764",
                "fpEW4occguEM0SNC8g0dgS==");

        map.put("30ee547ce476552034ce4dfd1b31a4c199832dc8df93635c1b2e9da0397a0764",
                "fpEW4occguEM0SNC8g0dgS==");
        return map;
    }
}
