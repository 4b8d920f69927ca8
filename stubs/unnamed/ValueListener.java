// Stand-in for the realtime database's value listener.
package unnamed;

public interface ValueListener {
    void onDataChange(DataSnapshot data);

    void onCancelled(DatabaseFailure error);
}
