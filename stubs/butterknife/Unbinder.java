// Stand-in for ButterKnife's Unbinder: the type that a binding returns.
package butterknife;

public interface Unbinder {
}
