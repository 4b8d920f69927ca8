// Stand-in for the app's hosted realtime database (not to be had here): an in-memory tree of maps.
// A value listener gets the value at its path at once, and again after each write at, below or above it.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseRef {
    private static final Map<String, Object> DATA = new HashMap<>();
    private static final Map<ValueListener, String> LISTENERS = new LinkedHashMap<>();
    private final String path;

    private DatabaseRef(String path) {
        this.path = path;
    }

    public static DatabaseRef getInstance() {
        return new DatabaseRef("");
    }

    public DatabaseRef child(String key) {
        return new DatabaseRef(path + "/" + key);
    }

    public void addValueListener(ValueListener listener) {
        LISTENERS.put(listener, path);
        listener.onDataChange(snapshot());
    }

    public void removeValueListener(ValueListener listener) {
        LISTENERS.remove(listener);
    }

    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        String[] keys = path.split("/");
        Map<String, Object> node = DATA;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof Map)) {
                node.put(keys[i], new HashMap<String, Object>());
            }
            node = (Map<String, Object>) node.get(keys[i]);
        }
        node.put(keys[keys.length - 1], value);
        for (Map.Entry<ValueListener, String> entry : new ArrayList<>(LISTENERS.entrySet())) {
            String listened = entry.getValue() + "/";
            if (listened.startsWith(path + "/") || (path + "/").startsWith(listened)) {
                entry.getKey().onDataChange(new DatabaseRef(entry.getValue()).snapshot());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private DataSnapshot snapshot() {
        Object node = DATA;
        String[] keys = path.split("/");
        for (String key : keys) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        }
        return new DataSnapshot(keys[keys.length - 1], node);
    }
}
