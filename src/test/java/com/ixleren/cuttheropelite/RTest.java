/*
 * Checks that the app's R class and the engine's R class agree and that their ids are well formed.
 * The helper table flattens an R class into a sorted map from nested type name to field name to
 * value. The first test compares the two maps, the second checks every app id's top byte, type
 * byte and uniqueness, and the third checks that AdView styleable indexes resolve to the matching
 * attr ids.
 */
package com.ixleren.cuttheropelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;

public class RTest {
    private static final String ADVIEW = "com_wiyun_ad_AdView";

    /** Each nested type's simple name, mapped to its names and values; an int[] becomes a list. */
    private static Map<String, Map<String, Object>> table(Class<?> r) throws IllegalAccessException {
        // Sorted maps give a fixed iteration order, so the first field per type, which sets the
        // expected type byte, is always the same one.
        Map<String, Map<String, Object>> types = new TreeMap<>();
        for (Class<?> type : r.getClasses()) {
            Map<String, Object> names = new TreeMap<>();
            for (Field field : type.getFields()) {
                Object value = field.get(null);
                // Lists compare by content, whereas arrays inside Map.equals would compare by
                // identity and never match.
                if (value instanceof int[]) {
                    List<Integer> ids = new ArrayList<>();
                    for (int id : (int[]) value) {
                        ids.add(id);
                    }
                    value = ids;
                }
                names.put(field.getName(), value);
            }
            types.put(type.getSimpleName(), names);
        }
        return types;
    }

    @Test
    public void engineTableHoldsTheAppsTypesNamesAndIds() throws Exception {
        Map<String, Map<String, Object>> app = table(R.class);
        Map<String, Map<String, Object>> engine = table(com.wiyun.engine.R.class);
        // Comparing key sets first makes a missing type fail before the per-type checks; the
        // per-type message names the type.
        assertEquals(app.keySet(), engine.keySet());
        for (String type : app.keySet()) {
            assertEquals(type, app.get(type), engine.get(type));
        }
    }

    @Test
    public void appIdsArePackage7fOneTypeByteEachAndUnique() throws Exception {
        Map<Integer, String> owners = new HashMap<>();
        for (Map.Entry<String, Map<String, Object>> type : table(R.class).entrySet()) {
            // Styleable values are lists and indexes, not resource ids, so the Integer cast below
            // would fail on them.
            if (type.getKey().equals("styleable")) {
                continue;
            }
            // The first id in a type sets the byte the others must match; for example, 0x7f020005
            // gives 0x02.
            Integer typeByte = null;
            for (Map.Entry<String, Object> name : type.getValue().entrySet()) {
                String resource = type.getKey() + "." + name.getKey();
                int id = (Integer) name.getValue();
                // The unsigned shift keeps the top byte in 0 to 255, so it can match 0x7f.
                assertEquals(resource, 0x7f, id >>> 24);
                if (typeByte == null) {
                    typeByte = (id >> 16) & 0xff;
                }
                assertEquals(resource, (int) typeByte, (id >> 16) & 0xff);
                // put returns the earlier owner when an id was already seen, across all types.
                assertNull(resource + " shares its id", owners.put(id, resource));
            }
        }
    }

    @Test
    public void adViewIndexesPointAtTheirAttrs() throws Exception {
        for (Class<?> r : new Class<?>[] {R.class, com.wiyun.engine.R.class}) {
            Map<String, Map<String, Object>> table = table(r);
            Map<String, Object> styleable = table.get("styleable");
            @SuppressWarnings("unchecked")
            List<Integer> adView = (List<Integer>) styleable.get(ADVIEW);
            for (Map.Entry<String, Object> name : styleable.entrySet()) {
                if (name.getKey().startsWith(ADVIEW + "_")) {
                    // Removing the prefix and its underscore leaves the name of the attr field.
                    String attr = name.getKey().substring(ADVIEW.length() + 1);
                    // If no attr has that name, get returns null and the assertion fails.
                    assertEquals(r.getName() + " " + attr, table.get("attr").get(attr), adView.get((Integer) name.getValue()));
                }
            }
        }
    }
}
