package dao;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import prefs.PrefChangeEvent;
import prefs.PrefListener;

/** The prefs in {@code tb_ref_tables}: a value by (server_id, code). */
public abstract class RefTableDao {
    private final Map<String, List<PrefListener>> listeners = new ConcurrentHashMap<>();

    protected abstract void insert(String serverId, String code, String value);

    public abstract String get(String serverId, String code);

    /** Saves the value, replacing the one saved before, then tells the code's listeners. */
    public void save(String serverId, String code, String value) {
        insert(serverId, code, value);
        for (PrefListener listener : listeners.getOrDefault(code, Collections.emptyList())) {
            listener.onPrefSaved(new PrefChangeEvent(code));
        }
    }

    public void addListener(String code, PrefListener listener) {
        listeners.computeIfAbsent(code, key -> new CopyOnWriteArrayList<>()).add(listener);
    }
}
